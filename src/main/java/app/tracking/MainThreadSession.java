/*
 * Loader that wraps each loaded AdBase in an ActivityBoundAd, reports the main looper, and caps
 * its size at the placement priority read at construction.
 */
package app.tracking;

import android.os.Looper;

import java.util.Objects;

public final class MainThreadSession extends app.tracking.AdLoader2 {
    private final int cachedPriority;

    public MainThreadSession(PlacementParams params, AdProvider adProvider, String name, int index) {
        super(params, adProvider, name, index);
        Objects.requireNonNull(params, StringDecoder.decode(""));
        Objects.requireNonNull(adProvider, StringDecoder.decode(""));
        this.cachedPriority = params.getPriority();
    }

    @Override
    public BaseAdPresenter createAd(AdBase adBase) {
        Objects.requireNonNull(adBase, StringDecoder.decode(""));
        return new ActivityBoundAd(getPlacement(), adBase, getTimeout(), getPosition());
    }

    @Override
    public int getMaxSize() {
        return this.cachedPriority;
    }

    @Override
    public Looper getLooper2() {
        return Looper.getMainLooper();
    }

    @Override
    public int getPreloadCount() {
        // Counts queued presenters whose isLoaded() is false, then clears the queue; an empty
        // queue yields 0.
        int count = 0;
        for (BaseAdPresenter ad : getAdQueue()) {
            if (!ad.isLoaded()) {
                count++;
            }
        }
        clearQueue();
        return count;
    }
}
