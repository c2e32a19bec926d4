package app.tracking;

import java.util.List;

public interface AdManager {
    void configure(int slot, int value, String first, String second);

    boolean isCached(int slot);

    AdSourceName getSourceName(int slot);

    AdContainer getContainer(int slot);

    boolean isPaused(int slot);

    AdView2 getAdView(int slot);

    AdController getController(long id);

    void configure(int slot, String value);

    void loadAd(int slot);

    void loadWithFormats(int slot, String name, List<? extends AdFormat> formats, boolean flag);

    boolean isReady();

    void loadAds(int slot, List<? extends AdFormat> formats, boolean flag);

    AdSdkAdapter getAdAdapter(int slot);

    void stop(int slot);

    void addListener(int slot, AdEventListener adEventListener);

    void pauseAd(int slot);

    void setStateListener(int slot, StateListener stateListener);

    void bindAd(long id, AdController adController);

    boolean tryUpdate(int slot, boolean flag);

    void setLimit(int slot, int limit);

    List<NativeAdData> getNativeAds(int slot);

    void setEnabled(int slot, boolean enabled);

    void removeAd(int slot);

    void setName(int slot, String name);

    void reset();

    void setTag(int slot, int value, String first, String second);

    void addListener(int slot, int value, AdEventListener adEventListener);

    void load(int slot, LoadCallback loadCallback, long timeout);

    void destroyAd(int slot);

    void load(int slot, LoadCallback loadCallback);

    void resumeAd(int slot);

    void setTag(int slot, String tag);

    boolean isLoading(int slot);
}
