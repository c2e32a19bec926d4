// Stand-in for AppLovin's SDK (not served by a registry): the web view an ad's page renders in.
package com.applovin.impl.adview;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.Map;

import app.tracking.Ad2;
import app.tracking.AdTimingTracker;

public class c extends WebView {
    private final AdViewControllerImpl controller;
    private PointF lastClickLocation = new PointF();
    private boolean shownOutOfContext;

    c(AdViewControllerImpl controller, Context context) {
        super(context);
        this.controller = controller;
    }

    /** The stand-in has no browser to ask: no value within the timeout. */
    public static String www(long timeoutMillis) {
        return null;
    }

    /** The stand-in has no browser to ask: no values. */
    public static Map<String, String> wwa(Long timeoutMillis) {
        return null;
    }

    public void www(String script) {
        www(script, null);
    }

    public void www(String script, final Runnable onDone) {
        evaluateJavascript(script, onDone == null ? null : value -> onDone.run());
    }

    public Ad2 getCurrentAd() {
        return controller.getCurrentAd();
    }

    public AdTimingTracker getStatsManagerHelper() {
        return controller.getStatsManagerHelper();
    }

    public PointF getAndClearLastClickLocation() {
        PointF location = lastClickLocation;
        lastClickLocation = new PointF();
        return location;
    }

    public void setIsShownOutOfContext(boolean shownOutOfContext) {
        this.shownOutOfContext = shownOutOfContext;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastClickLocation = new PointF(event.getRawX(), event.getRawY());
        return super.onTouchEvent(event);
    }
}
