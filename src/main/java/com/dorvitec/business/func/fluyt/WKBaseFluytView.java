/*
 * A view built on ArmadaViewCompat that rejects null constructor arguments and gives each instance
 * one PaddingAdjuster, created lazily on first request.
 */
package com.dorvitec.business.func.fluyt;

import android.content.Context;
import android.util.AttributeSet;

import com.gardavio.android.armada.compat.ArmadaViewCompat;

import support.ads.base.common.NullChecks;
import app.tracking.PaddingAdjuster;
import app.tracking.StringDecoder;

public final class WKBaseFluytView extends ArmadaViewCompat {

    private PaddingAdjuster borderDelegate;

    /**
     * Creates the PaddingAdjuster on the first call and returns that same instance on every later
     * call, so all callers of one view share its state.
     */
    public final PaddingAdjuster getBorderDelegate() {
        if (borderDelegate == null) {
            borderDelegate = new PaddingAdjuster();
        }
        PaddingAdjuster delegate = borderDelegate;
        if (delegate == null) {
            NullChecks.throwNpe();
        }
        return delegate;
    }

    public WKBaseFluytView(Context ctx) {
        super(ctx);
        NullChecks.checkParameterIsNotNull(ctx, StringDecoder.decode(""));
    }

    /**
     * The two- and three-argument constructors reject a null AttributeSet as well as a null
     * context.
     */
    public WKBaseFluytView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        NullChecks.checkParameterIsNotNull(ctx, StringDecoder.decode(""));
        NullChecks.checkParameterIsNotNull(attrs, StringDecoder.decode(""));
    }

    public WKBaseFluytView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        NullChecks.checkParameterIsNotNull(ctx, StringDecoder.decode(""));
        NullChecks.checkParameterIsNotNull(attrs, StringDecoder.decode(""));
    }
}
