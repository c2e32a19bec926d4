/*
 * Reports single taps on an ArmadaView to the shared event logger, giving the tap position as
 * percentages of the view's size. Every other gesture callback does nothing, and all of them
 * return false.
 */
package com.gardavio.android.armada.core;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

import app.tracking.AdManager2;
import app.tracking.EventTracker2;
import sdk.shared.runtime.support.Intrinsics;
import app.tracking.NativeAdCard;
import app.tracking.StringDecoder;

public final class GestureListener implements GestureDetector.OnGestureListener {

    GestureListener(ArmadaView outer) {
        this.outer = outer;
    }

    final ArmadaView outer;

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Logging is skipped when the view has no size, which also avoids dividing by zero, when
        // no ad is bound, or when no logger is set. Percentages truncate toward zero: a tap at x
        // 270 and y 90 on a 540 by 360 view gives 50 and 25.
        Intrinsics.checkNotNullParameter(e, StringDecoder.decode(""));
        float w = (float) outer.getWidth();
        float h = (float) outer.getHeight();
        NativeAdCard nativeAdProvider = ArmadaView.getNativeAd(outer);
        if (w > 0 && h > 0 && nativeAdProvider != null && AdManager2.eventLogger != null) {
            float xRatio = e.getX() / w;
            int xPercent = (int) (100 * xRatio);
            float yRatio = e.getY() / h;
            int yPercent = (int) (100 * yRatio);
            // The event carries the ad's placement id and retry count along with both percentages.
            Map params = new HashMap();
            params.put(StringDecoder.decode(""), nativeAdProvider.getPlacementId());
            params.put(StringDecoder.decode(""), nativeAdProvider.getRetryCount());
            params.put(StringDecoder.decode(""), xPercent);
            params.put(StringDecoder.decode(""), yPercent);
            // The static logger is read again into a local, so the call uses a single reference.
            EventTracker2 eventLogger = AdManager2.eventLogger;
            if (eventLogger != null) {
                eventLogger.logEvent(StringDecoder.decode(""), params);
            }
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Intrinsics.checkNotNullParameter(e1, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(e2, StringDecoder.decode(""));
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, StringDecoder.decode(""));
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Intrinsics.checkNotNullParameter(e1, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(e2, StringDecoder.decode(""));
        return false;
    }

}
