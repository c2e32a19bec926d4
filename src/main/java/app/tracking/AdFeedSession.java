/*
 * Loader session that wraps each loaded AdBase in a NativeAdCard. addAd drops a new ad whose title
 * matches one already queued. Otherwise it stamps the card with load time and loader context, may
 * preload its images, records a load interval and appends the card to the queue. getMaxSize
 * returns the priority cached from the params at construction. Image preloading depends on
 * setEnabledFlag plus a device-type check.
 */
package app.tracking;

import android.content.Context;

import java.util.Objects;

public final class AdFeedSession extends app.tracking.AdLoader2 {
    private final int cachedPriority;
    /**
     * Defaults to false, so isAvailable returns false until setEnabledFlag(true) is called.
     */
    private boolean enabledFlag;

    public AdFeedSession(PlacementParams params, AdProvider adProvider, String name, int index) {
        super(params, adProvider, name, index);
        Objects.requireNonNull(params, StringDecoder.decode(""));
        Objects.requireNonNull(adProvider, StringDecoder.decode(""));
        this.cachedPriority = params.getPriority();
    }

    @Override
    public BaseAdPresenter createAd(AdBase adBase) {
        Objects.requireNonNull(adBase, StringDecoder.decode(""));
        return new NativeAdCard(getPlacement(), adBase, getTimeout(), getPosition());
    }

    @Override
    public int getMaxSize() {
        return this.cachedPriority;
    }

    public final void setEnabledFlag(boolean value) {
        this.enabledFlag = value;
    }

    public final boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // True only when the flag is set and the device passes either the tablet check or the
        // phone check.
        if (this.enabledFlag && (NetworkChecks.INSTANCE.isTablet(context) || NetworkChecks.INSTANCE.isPhone(context))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean addAd(AdBase adBase) {
        Objects.requireNonNull(adBase, StringDecoder.decode(""));
        NativeAdCard ad = new NativeAdCard(getPlacement(), adBase, getTimeout(), getPosition());
        String loadStats = ad.getTitle();
        // A null title skips the duplicate scan, so the card is queued without any comparison.
        if (loadStats != null) {
            // Skip an ad already queued under the same key
            for (BaseAdPresenter queued : getAdQueue()) {
                // A null entry in the queue aborts the whole add with MissingServiceException.
                if (queued == null) {
                    throw new MissingServiceException(StringDecoder.decode(""));
                } else if (Objects.equals(loadStats, ((NativeAdCard) queued).getTitle())) {
                    // On a duplicate title, load() is still invoked on the incoming AdBase, but
                    // its card is discarded and false is returned.
                    adBase.load();
                    return false;
                }
            }
        }
        ad.setLoadedAt(Time.now());
        ad.setAdId(getAdUnitId());
        ad.setAdSource(getAdapter());
        ad.setSubtitle(getPageToken());
        ad.setAdFormat(getTrigger());
        ad.setExtras(getExtras());
        EventRecord eventRecord = getHost().getDelegate();
        if (eventRecord != null) {
            ad.setTimeInfo(eventRecord);
        }
        // Images are preloaded only when isAvailable passes for the app context held statically by
        // AdManager2.
        if (isAvailable(AdManager2.appContext)) {
            ad.preloadImages();
        }
        String cacheKey = adBase.getAdUnitId();
        // The card keeps whatever cache key it already had when the AdBase has no ad unit id.
        if (cacheKey != null) {
            ad.setCacheKey(cacheKey);
        }
        String adId = getSlotId();
        // The interval is recorded only when both a slot id and a stats timer exist; it spans from
        // the request start time to the card's load time.
        if (adId != null) {
            IntervalTracker tracker = AdManager2.companion.getInstance().getStatsTimer();
            if (tracker != null) {
                tracker.recordInterval(getPlacement().getIndex(), adId, ad.getCacheKey(), getRequestStartTime(), ad.getLoadedAt());
            }
        }
        getAdQueue().add(ad);
        return true;
    }

    @Override
    public int getPreloadCount() {
        // Only an adapter whose type name equals a decoded constant is counted; for any other
        // adapter the queue is left untouched and 0 is returned.
        if (!Objects.equals(StringDecoder.decode(""), getAdapter().getTypeName())) {
            return 0;
        }
        // Counts queued ads whose isLoaded() is false, then empties the queue; e.g. three queued
        // with one loaded returns 2.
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
