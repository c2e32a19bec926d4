// Stand-in for Facebook Audience Network's native ad (the network is not rebuilt here): it serves no ad unless a test serves its placement, and a served ad has no texts or images; tapping the registered view clicks it, showing it logs the impression.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class NativeAd extends NativeAdBase implements Ad {
    private static final Set<String> served = new HashSet<>();

    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean impressed;
    private View registered;

    /** For tests: the network has native ads for this placement. */
    public static void serve(String placementId) {
        served.add(placementId);
    }

    static boolean isServed(String placementId) {
        return served.contains(placementId);
    }

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    NativeAd(String placementId, boolean loaded) {
        this.placementId = placementId;
        this.loaded = loaded;
    }

    public void setAdListener(NativeAdListener listener) {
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

    public boolean isAdLoaded() {
        return loaded;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdHeadline() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getAdChoicesLinkUrl() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView) {
        unregisterView();
        registered = view;
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(this);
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
        if (loaded && !impressed && listener != null) {
            impressed = true;
            listener.onLoggingImpression(this);
        }
    }

    public void unregisterView() {
        if (registered != null) {
            registered.setOnClickListener(null);
            registered = null;
        }
    }

    public void destroy() {
        unregisterView();
        loaded = false;
        listener = null;
    }
}
