/*
 * Handles a tap on the landing page's back button by routing it through the click-hook interceptor
 * instead of acting directly. onClick builds a join point from the static part prepared once at
 * class load, packs the listener, view and join point into an array and hands them to a
 * WebPageOpenCommand. The static onBackClick carries the actual action: it asks the owning
 * activity to go back.
 */
package com.android.cms.ads.activity;

import android.view.View;

import app.tracking.ClickHookInterceptor;
import app.tracking.sdk.core.JoinPoint;
import app.tracking.sdk.core.JoinPointFactory;
import app.tracking.StringDecoder;
import app.tracking.WebPageOpenCommand;

public class BackClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer, so every click reuses the same static part.
     */
    private static final JoinPoint.StaticPart clickPointcut;

    static {
        clickPointcut = initPointcut();
    }

    final WebPageActivity activity;

    BackClickListener(WebPageActivity activity) {
        this.activity = activity;
    }

    private static final JoinPoint.StaticPart initPointcut() {
        JoinPointFactory factory = new JoinPointFactory("", BackClickListener.class);
        JoinPoint.StaticPart part = factory.makeStaticPart(
                StringDecoder.decode(""),
                factory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 0);
        return part;
    }

    /**
     * Static, so the listener arrives as the first argument. It delegates to onBackPressed, which
     * steps back through web view history before closing the activity.
     */
    public static final void onBackClick(BackClickListener backClickListener, View view, JoinPoint point) {
        WebPageActivity activity = backClickListener.activity;
        activity.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        JoinPoint point = JoinPointFactory.makeJoinPoint(clickPointcut, this, this, view);
        ClickHookInterceptor interceptor = ClickHookInterceptor.getInstance();
        // Array order mirrors the parameter order of onBackClick.
        Object[] args = {this, view, point};
        interceptor.onViewClickHook(new WebPageOpenCommand(args).linkClosureAndJoinPoint(69648));
    }
}
