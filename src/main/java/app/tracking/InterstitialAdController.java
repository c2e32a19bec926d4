/*
 * Contract for an interstitial ad configured with slot, token and listener, then a requester. It
 * reports loaded and showing state and exposes AdResult data. Its events are shown, closed,
 * rewarded with parameters, and failed.
 */
package app.tracking;

import java.util.Map;

public interface InterstitialAdController
{
    void reportRequest();
    void setToken(String token);
    boolean isLoaded();
    AdResult getAdData();
    boolean isShowing();
    void trackUrls();
    void createRequester();
    void setSlotId(String adUnitId);
    void setListener(InterstitialAdListener2 listener);

    public interface InterstitialAdListener2 {
        void onAdClosed();
        void onAdShown();
        void onAdRewarded(Map<String, String> params);
        void onAdFailed(ErrorCode error);
    }
}
