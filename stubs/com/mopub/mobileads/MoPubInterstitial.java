// Stand-in for MoPub's interstitial (the network is not rebuilt here): it serves no ad unless a test serves its ad unit; the user's tap and close on the shown ad are a test's own calls.
package com.mopub.mobileads;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private static final Set<String> served = new HashSet<>();
    private static MoPubInterstitial shown;

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    /** For tests: the network has an interstitial for this ad unit. */
    public static void serve(String adUnitId) {
        served.add(adUnitId);
    }

    /** For tests: the user taps the interstitial on screen. */
    public static void tapShown() {
        if (shown != null && shown.listener != null) {
            shown.listener.onInterstitialClicked(shown);
        }
    }

    /** For tests: the user closes the interstitial on screen. */
    public static void closeShown() {
        MoPubInterstitial ad = shown;
        shown = null;
        if (ad != null && ad.listener != null) {
            ad.listener.onInterstitialDismissed(ad);
        }
    }

    public MoPubInterstitial(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = served.contains(adUnitId);
        if (listener == null) {
            return;
        }
        if (ready) {
            listener.onInterstitialLoaded(this);
        } else {
            listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
        }
    }

    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        shown = this;
        if (listener != null) {
            listener.onInterstitialShown(this);
        }
        return true;
    }

    public void destroy() {
        ready = false;
        listener = null;
        if (shown == this) {
            shown = null;
        }
    }
}
