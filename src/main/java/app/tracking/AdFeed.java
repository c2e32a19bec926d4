/*
 * Ad loader that keeps at most one ad and wraps each loaded ad in a NativeAdVariant built from the
 * loader's placement, timeout and position; its preload count also empties the queue.
 */
package app.tracking;

public final class AdFeed extends AdLoader2 {
    public AdFeed(PlacementParams slot, AdProvider provider, String str, int i) {
        super(slot, provider, str, i);

        Checks.checkParameter(slot, StringDecoder.decode(""));
        Checks.checkParameter(provider, StringDecoder.decode(""));
    }

    @Override
    public int getMaxSize() {
        return 1;
    }

    @Override
    public BaseAdPresenter createAd(AdBase baseAd) {
        Checks.checkParameter(baseAd, StringDecoder.decode(""));

        return new NativeAdVariant(getPlacement(), baseAd, getTimeout(), getPosition());
    }


    /**
     * Counts queued presenters that have not finished loading, then clears the queue. For example,
     * a queue holding one unloaded presenter yields 1, and a second call straight after yields 0.
     */
    @Override
    public int getPreloadCount() {
        int awaiting = 0;
        for (BaseAdPresenter awaitingAd : getAdQueue()) {
            if (!awaitingAd.isLoaded()) {
                ++awaiting;
            }
        }
        clearQueue();
        return awaiting;
    }
}
