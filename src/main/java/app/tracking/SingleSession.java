/*
 * Loader that wraps each loaded AdBase in a RewardedAdController and caps its size at one.
 */
package app.tracking;

import java.util.Objects;

public final class SingleSession extends AdLoader2 {

    public SingleSession(PlacementParams params, AdProvider adProvider, String name, int index) {
        super(params, adProvider, name, index);
        Objects.requireNonNull(params, StringDecoder.decode(""));
        Objects.requireNonNull(adProvider, StringDecoder.decode(""));
    }

    @Override
    public BaseAdPresenter createAd(AdBase adBase) {
        Objects.requireNonNull(adBase, StringDecoder.decode(""));
        return new RewardedAdController(getPlacement(), adBase, getTimeout(), getPosition());
    }

    @Override
    public int getMaxSize() {
        // Fixed at 1 whatever the placement's priority, whereas the other loaders here return the
        // priority they cached.
        return 1;
    }

    @Override
    public int getPreloadCount() {
        // Counts queued controllers whose isLoaded() is false, then clears the queue.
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
