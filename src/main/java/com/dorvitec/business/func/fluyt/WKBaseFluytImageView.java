/*
 * An ImageView that null-checks its context and canvas arguments and otherwise draws as a normal
 * ImageView, except that any Exception thrown during drawing is caught and its stack trace printed
 * instead of leaving onDraw.
 */
package com.dorvitec.business.func.fluyt;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import support.ads.base.common.NullChecks;
import app.tracking.StringDecoder;

public final class WKBaseFluytImageView extends ImageView {
    public WKBaseFluytImageView(Context ctx) {
        super(ctx);
        NullChecks.checkParameterIsNotNull(ctx, StringDecoder.decode(""));
    }

    public WKBaseFluytImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        NullChecks.checkParameterIsNotNull(ctx, StringDecoder.decode(""));
    }

    public WKBaseFluytImageView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        NullChecks.checkParameterIsNotNull(ctx, StringDecoder.decode(""));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        NullChecks.checkParameterIsNotNull(canvas, StringDecoder.decode(""));
        // Catching here means a failing draw leaves this frame of the image undrawn, and the
        // exception never propagates out of the view hierarchy's draw pass.
        try {
            super.onDraw(canvas);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
