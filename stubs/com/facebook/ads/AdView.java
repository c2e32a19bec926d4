// Stand-in for Facebook Audience Network's banner view (the network is not rebuilt here): it serves no ad unless a test serves its placement; tapping it clicks it, showing it logs the impression.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class AdView extends FrameLayout implements Ad {
    private static final Set<String> served = new HashSet<>();

    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    private boolean impressed;

    /** For tests: the network has a banner for this placement. */
    public static void serve(String placementId) {
        served.add(placementId);
    }

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClicked(this);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = served.contains(placementId);
        if (listener == null) {
            return;
        }
        if (loaded) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !impressed && listener != null) {
            impressed = true;
            listener.onLoggingImpression(this);
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
