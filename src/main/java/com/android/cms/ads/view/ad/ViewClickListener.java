/*
 * Handles clicks on the media controller by wrapping each click, together with a join point, in a
 * ClickClosure passed to ClickHookInterceptor instead of acting on it directly. handleClick tells
 * the VideoAdView about a URL click with no URL.
 */
package com.android.cms.ads.view.ad;

import android.view.View;

import sdk.ads.core.support.ClickClosure;
import app.tracking.ClickHookInterceptor;
import sdk.ads.core.support.JoinPoint;
import sdk.ads.core.support.JoinPointFactory;
import app.tracking.StringDecoder;

public class ViewClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every instance's onClick.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        initTracker();
    }

    // Builds the static join point used to route clicks through the click hook.
    private static void initTracker() {
        JoinPointFactory tracker = new JoinPointFactory("",
                ViewClickListener.class);
        clickJoinPoint = tracker.createStaticPart(StringDecoder.decode(""),
                tracker.createMethodSignature(StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), "",
                        StringDecoder.decode("")), 0);
    }

    final VideoAdView videoAdView;


    ViewClickListener(VideoAdView view) {
        videoAdView = view;
    }

    /**
     * Takes the same three values, in the same order, that onClick packs into its args array: the
     * listener, the clicked view and the join point.
     */
    public static final void handleClick(ViewClickListener wrapper,
            View v, JoinPoint joinPoint) {
        wrapper.videoAdView.notifyUrlClicked((String)null);
    }

    @Override
    public void onClick(View v) {
        // Each click gets a new join point from the shared static part, with this listener as both
        // its this and target and the view as its argument.
        JoinPoint joinPoint = JoinPointFactory.createJoinPoint(
                clickJoinPoint, this, this, v);
        ClickHookInterceptor interceptor = ClickHookInterceptor.getInstance();
        Object[] args = {this, v, joinPoint};
        interceptor.onViewClickHook(
                new ClickClosure(args)
                        .linkClosureAndJoinPoint(69648));
    }

}
