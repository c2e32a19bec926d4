// Stand-in for Flurry's native ad (the analytics and ad service is not rebuilt here): it serves no ad unless a test serves its ad space, and a served ad has the assets the test gave; tapping the tracked view clicks it, showing it logs the impression.
package com.flurry.android.ads;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FlurryAdNative {
    /** The error a fetch gets when no test served its ad space. */
    public static final int NO_FILL = 1;

    private static final Map<String, Map<String, String>> served = new HashMap<>();

    private final String adSpace;
    private FlurryAdNativeListener listener;
    private Map<String, String> assets;
    private View trackingView;
    private boolean impressed;

    /** For tests: the network has a native ad with these assets for this ad space. */
    public static void serve(String adSpace, Map<String, String> assets) {
        served.put(adSpace, new HashMap<>(assets));
    }

    public FlurryAdNative(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        assets = served.get(adSpace);
        if (listener == null) {
            return;
        }
        if (assets != null) {
            listener.onFetched(this);
        } else {
            listener.onError(this, NO_FILL);
        }
    }

    public FlurryAdNativeAsset getAsset(String name) {
        String value = assets != null ? assets.get(name) : null;
        return value != null ? new FlurryAdNativeAsset(value) : null;
    }

    public void setTrackingView(View view) {
        removeTrackingView();
        trackingView = view;
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClicked(this);
            }
        });
        if (view.isAttachedToWindow()) {
            logImpression();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    logImpression();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void logImpression() {
        if (assets != null && !impressed && listener != null) {
            impressed = true;
            listener.onImpressionLogged(this);
        }
    }

    public void removeTrackingView() {
        if (trackingView != null) {
            trackingView.setOnClickListener(null);
            trackingView = null;
        }
    }

    public void destroy() {
        removeTrackingView();
        assets = null;
        listener = null;
    }
}
