/*
 * Handles clicks on the countdown close button that AdPagerView adds to full-screen pages. onClick
 * packs the listener, the view and a join point into a ViewStateTask for ClickHookInterceptor; the
 * join point is built from a static part created once when the class loads. onClickAdvice does the
 * actual work, telling the pager's interstitial listener to close.
 */
package com.ads.nativeview;

import android.view.View;

import app.tracking.ClickHookInterceptor;
import ads.sdk.core.base.JoinPoint;
import ads.sdk.core.base.JoinPointFactory;
import app.tracking.StringDecoder;
import app.tracking.ViewStateTask;

public class InterstitialCloseListener implements View.OnClickListener {

    /**
     * The pager whose interstitial listener is closed on click.
     */
    final AdPagerView pagerView;

    InterstitialCloseListener(AdPagerView pagerView) {
        this.pagerView = pagerView;
    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        JoinPointFactory factory = new JoinPointFactory("",
                InterstitialCloseListener.class);
        joinPoint = factory.makeStaticPart(StringDecoder.decode(""),
                factory.makeMethodSignature(StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        "", StringDecoder.decode("")), 0);
    }

    // The click is routed through the hook, which then runs onClickAdvice
    @Override
    public void onClick(View v) {
        JoinPoint jp = JoinPointFactory.makeJoinPoint(joinPoint, this, this, v);

        ClickHookInterceptor.
                getInstance().onViewClickHook(new ViewStateTask(new Object[]{this, v, jp}).
                linkClosureAndJoinPoint(69648));
    }

    /**
     * Does nothing when the pager has no interstitial listener.
     */
    public static final void onClickAdvice(InterstitialCloseListener listener, View v, JoinPoint j) {
        if (listener.pagerView.interstitialListener != null) {
            listener.pagerView.interstitialListener.onClose();
        }
    }
}
