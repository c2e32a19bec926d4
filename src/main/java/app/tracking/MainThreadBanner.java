/*
 * Loader that wraps each loaded AdBase in an AppAdPresenter and reports the main looper as its
 * looper. Its capacity is the priority read from the placement at construction. loadAds and
 * onAdLoaded add non-null checks before delegating to AdLoader2, and onStatusMessage delegates
 * unchanged.
 */
package app.tracking;

import android.content.Context;
import android.os.Looper;

import java.util.Objects;

public final class MainThreadBanner extends AdLoader2 {
    private final int cachedPriority;

    public MainThreadBanner(PlacementParams placement, AdProvider provider, String tag,
            int index) {
        super(placement, provider, tag, index);
        Objects.requireNonNull(placement, StringDecoder.decode(""));
        Objects.requireNonNull(provider, StringDecoder.decode(""));
        this.cachedPriority = placement.getPriority();
    }

    @Override
    public void loadAds(Context context, int quality, boolean runOnUiThread) {
        Objects.requireNonNull(context, StringDecoder.decode(""));
        super.loadAds(context, quality, runOnUiThread);
    }

    @Override
    public BaseAdPresenter createAd(AdBase ad) {
        Objects.requireNonNull(ad, StringDecoder.decode(""));
        return new AppAdPresenter(getPlacement(), ad, getTimeout(), getPosition());
    }

    @Override
    public void onAdLoaded(AdBase ad) {
        Objects.requireNonNull(ad, StringDecoder.decode(""));
        super.onAdLoaded(ad);
    }

    @Override
    public void onStatusMessage(int status, String message) {
        super.onStatusMessage(status, message);
    }

    @Override
    public int getMaxSize() {
        return cachedPriority;
    }

    @Override
    public Looper getLooper2() {
        return Looper.getMainLooper();
    }

    @Override
    public int getPreloadCount() {
        // Counts queued presenters whose isLoaded() is false, then clears the whole queue, loaded
        // ones included; e.g. two unloaded and one loaded returns 2 and leaves the queue empty.
        int loaded = 0;
        for (BaseAdPresenter ad : getAdQueue()) {
            if (!ad.isLoaded()) {
                loaded++;
            }
        }
        clearQueue();
        return loaded;
    }
}
