// Stand-in for Vungle's SDK entry point (the network is not rebuilt here): it keeps the consent it is given and serves no ad unless a test serves its placement; the user's tap and close on the playing ad are a test's own calls.
package com.vungle.warren;

import java.util.HashSet;
import java.util.Set;

public class Vungle {

    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    private static final Set<String> served = new HashSet<>();
    private static final Set<String> loaded = new HashSet<>();
    private static Consent consent;
    private static String playing;
    private static PlayAdCallback playCallback;

    /** For tests: the network has an ad for this placement. */
    public static void serve(String placementId) {
        served.add(placementId);
    }

    /** For tests: the user taps the playing ad. */
    public static void tapShown() {
        if (playing != null) {
            playCallback.onAdClick(playing);
        }
    }

    /** For tests: the user closes the playing ad, watched to its end or not. */
    public static void closeShown(boolean completed) {
        String placementId = playing;
        playing = null;
        if (placementId != null) {
            playCallback.onAdEnd(placementId, completed);
        }
    }

    public static Consent getConsentStatus() {
        return consent;
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consent = status;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        if (served.contains(placementId)) {
            loaded.add(placementId);
            callback.onAdLoad(placementId);
        } else {
            callback.onError(placementId, new IllegalStateException("No fill"));
        }
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(String placementId, PlayAdCallback callback) {
        if (!loaded.remove(placementId)) {
            callback.onError(placementId, new IllegalStateException("No ad loaded"));
            return;
        }
        playing = placementId;
        playCallback = callback;
        callback.onAdStart(placementId);
    }
}
