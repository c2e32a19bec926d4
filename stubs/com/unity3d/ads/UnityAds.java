// Stand-in for Unity Ads (the network is not rebuilt here): it serves no ad unless a test serves its placement; the user's tap and close on the shown ad are a test's own calls.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    private static final Set<String> served = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;
    private static String shown;

    /** For tests: the network has an ad for this placement. */
    public static void serve(String placementId) {
        served.add(placementId);
    }

    /** For tests: the user taps the ad on screen. */
    public static void tapShown() {
        if (shown != null && listener != null) {
            listener.onUnityAdsClick(shown);
        }
    }

    /** For tests: the user closes the ad on screen, watched to its end or not. */
    public static void closeShown(boolean completed) {
        String placementId = shown;
        shown = null;
        if (placementId != null && listener != null) {
            listener.onUnityAdsFinish(placementId, completed);
        }
    }

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static void load(String placementId) {
        if (served.contains(placementId)) {
            ready.add(placementId);
            if (listener != null) {
                listener.onUnityAdsReady(placementId);
            }
        } else if (listener != null) {
            listener.onUnityAdsFailedToLoad(placementId, "No fill");
        }
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.remove(placementId)) {
            return;
        }
        shown = placementId;
        if (listener != null) {
            listener.onUnityAdsStart(placementId);
        }
    }
}
