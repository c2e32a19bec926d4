/*
 * Turns a click on an ad view into a request to open the configured URL, and routes it through a
 * hook layer. onClick builds a JoinPoint from the static clickPoint. It packs the listener, the
 * clicked view and that point into an AdClickTask and hands the task to the ClickHookInterceptor
 * singleton. handleClick holds the click's effect: it forwards config.primaryUrl to the owning
 * AdView's notifyUrlClicked. The static initializer sets clickPoint when the class loads, before
 * any click can arrive.
 */
package com.android.cms.ads.view.ad;

import android.view.View;

import app.tracking.AdConfig3;
import app.tracking.AdClickTask;
import app.tracking.ClickHookInterceptor;
import app.tracking.JoinPoint;
import app.tracking.JoinPointFactory;
import app.tracking.StringDecoder;

public class AdClickListener implements View.OnClickListener {

    final AdConfig3 config;
    final AdView adView;

    /**
     * Package-private; AdView.bindClick creates one for each click config that passes its validity
     * check.
     */
    AdClickListener(AdView adView, AdConfig3 config) {
        this.adView = adView;
        this.config = config;
    }

    /**
     * Static, so it takes the listener as an argument instead of using this; the view and join
     * point arguments are not read.
     */
    public static final void handleClick(final AdClickListener adClickListener, View view, JoinPoint jointPoint) {
        adClickListener.adView.notifyUrlClicked(adClickListener.config.primaryUrl);
    }
    @Override
    public void onClick(View item) {
        // clickPoint was set by the static initializer, so it is ready before the first click.
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(clickPoint, this, this, item);
        ClickHookInterceptor clickHookInterceptor = ClickHookInterceptor.getInstance();
        Object[] objArray = {this, item, joinPoint};
        AdClickTask clickClosure = new AdClickTask(objArray);
        clickHookInterceptor.onViewClickHook(clickClosure.linkClosureAndJoinPoint(69648));
    }

    private static JoinPoint.StaticPart clickPoint;

    static {
        initJoinPoint();
    }

    /**
     * Runs once when the class loads; onClick reuses the resulting clickPoint for every click.
     */
    private static void initJoinPoint() {
        JoinPointFactory joinPointFactory = new JoinPointFactory("", AdClickListener.class);
        clickPoint = joinPointFactory.makeStaticPart(StringDecoder.decode(""),
                joinPointFactory.makeMethodSignature(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 0);
    }
}
