/*
 * Handles clicks on the clickable views inside a NativeAdView by passing the listener, the view
 * and a join point built from one static signature to the click-hook interceptor. handleClick is
 * the action body: it reports a URL click with null to the owning view.
 */
package com.ads.nativeview;

import android.view.View;

import app.tracking.ClickHookInterceptor;
import ads.sdk.core.base.JoinPoint;
import ads.sdk.core.base.JoinPointFactory;
import app.tracking.StringDecoder;
import app.tracking.ViewUpdateTask;

public class ClickListener implements View.OnClickListener {

    /**
     * Set once by the static initializer before any instance exists, then shared by every click.
     */
    private static JoinPoint.StaticPart joinPointSignature = null;

    static {
        initJoinPointSignature();
    }

    final NativeAdView owner;

    ClickListener(NativeAdView owner) {
        this.owner = owner;
    }

    // Builds the static join point that describes onClick for the click hook.
    private static void initJoinPointSignature() {
        JoinPointFactory factory = new JoinPointFactory("", ClickListener.class);

        joinPointSignature = factory.makeSignature(StringDecoder.decode(""),
                factory.makeMethodSignature(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 0);
    }

    public static final void handleClick(ClickListener clickListener, View v, JoinPoint joinPoint) {

        clickListener.owner.notifyUrlClicked(null);
    }

    @Override
    public void onClick(View v) {
        // The click is handed to the interceptor as a woven join point.
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(joinPointSignature, this, this, v);
        ClickHookInterceptor singleton = ClickHookInterceptor.getInstance();
        Object[] vs = {this, v, joinPoint};
        // The array follows handleClick's parameter order: listener, view, join point.
        singleton.onViewClickHook(new ViewUpdateTask(vs).linkClosureAndJoinPoint(69648));
    }
}
