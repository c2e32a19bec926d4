// Stand-in for Facebook Audience Network's interstitial (the network is not rebuilt here): it serves no ad unless a test serves its placement; the user's tap and close on the shown ad are a test's own calls.
package com.facebook.ads;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class InterstitialAd implements Ad {
    private static final Set<String> served = new HashSet<>();
    private static InterstitialAd shown;

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    /** For tests: the network has an interstitial for this placement. */
    public static void serve(String placementId) {
        served.add(placementId);
    }

    /** For tests: the user taps the interstitial on screen. */
    public static void tapShown() {
        if (shown != null && shown.listener != null) {
            shown.listener.onAdClicked(shown);
        }
    }

    /** For tests: the user closes the interstitial on screen. */
    public static void closeShown() {
        InterstitialAd ad = shown;
        shown = null;
        if (ad != null && ad.listener != null) {
            ad.listener.onInterstitialDismissed(ad);
        }
    }

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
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

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        shown = this;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        }
        return true;
    }

    public void destroy() {
        loaded = false;
        listener = null;
        if (shown == this) {
            shown = null;
        }
    }
}
