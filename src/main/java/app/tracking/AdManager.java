/*
 * Declares the ad manager, whose methods mostly take an int slot and load, show, pause, resume or
 * query the ad for that slot. Slots can hold banner, interstitial, native and reward ads, or a
 * generic ad loaded with a LoadCallback and an optional timeout. Controllers are kept apart, keyed
 * by a long id, through addController and removeController. The manager also relays SSP events,
 * per-slot tags and settings, state listeners and item-load notices, and offers a low-memory check
 * and alarm scheduling.
 */
package app.tracking;

import java.util.List;

public interface AdManager {
    void sendSspEvent(int slot, int value, String first, String second);

    boolean hasCachedAd(int slot);

    AdSourceName getAdPlacement(int slot);

    AdContainer getInterstitialAd(int slot);

    boolean isAdActive(int slot);

    AdView2 getBannerView(int slot);

    AdController removeController(long id);

    void putSetting(int slot, String value);

    void loadBannerAd(int slot);

    void onItemsLoaded(int slot, String name, List<? extends AdFormat> formats, boolean flag);

    boolean isMemoryLow();

    void onItemsLoaded(int slot, List<? extends AdFormat> formats, boolean flag);

    AdSdkAdapter getRewardAd(int slot);

    void loadNativeAd(int slot);

    void loadBannerAd(int slot, AdEventListener adEventListener);

    void pauseAd(int slot);

    void setStateListener(int slot, StateListener stateListener);

    void addController(long id, AdController adController);

    boolean isStatusAllowed(int slot, boolean flag);

    boolean isAllowed(int slot);

    void loadInterstitial(int slot, int limit);

    List<NativeAdData> getInterstitialItems(int slot);

    void setAdActive(int slot, boolean enabled);

    void loadRewardAd(int slot);

    void setAdTag(int slot, String name);

    void scheduleAlarm();

    void reportSspEvent(int slot, int value, String first, String second);

    void loadInterstitial(int slot, int value, AdEventListener adEventListener);

    void loadAd(int slot, LoadCallback loadCallback, long timeout);

    void reportAdState(int slot);

    void loadAd(int slot, LoadCallback loadCallback);

    void resumeAd(int slot);

    void setCacheTag(int slot, String tag);

    boolean isAdReady(int slot);
}
