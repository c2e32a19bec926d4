package app.tracking;

import android.content.Context;

import java.util.List;

/**
 * Fetches candidate ads and selects a single
 * {@link ActivityBoundAd} for the caller to present.
 *
 * <p>Call {@link #scheduleShow(Context)} to pick and return a presentable object.</p>
 */
public final class ShimmerPageResolver extends AdLoader {

    public ShimmerPageResolver(PlacementParams placement) {
        super(placement);
    }

    /**
     * Retrieve a single showable ad.
     *
     * @param context Android context used for fetching the candidates.
     * @return A {@link ActivityBoundAd} if one was found, otherwise {@code null}.
     */
    public final ActivityBoundAd scheduleShow(Context context) {
        ActivityBoundAd result = null;
        if (AdManager2.traceEnabled) {
            AppLogger.instance.infoEvent(getParams(), StringDecoder.decode(""));
        }

        List<BaseAdPresenter> items = super.fetchItems(context, 1);
        if (!items.isEmpty()) {
            BaseAdPresenter item = items.get(0);
            if (item instanceof ActivityBoundAd) {
                result = (ActivityBoundAd) item;
            } else if (item instanceof NativeAdCard) {
                result = new NativeAdAdapter2((NativeAdCard) item);
            } else if (item instanceof AppAdPresenter) {
                result = new WrappedAdView((AppAdPresenter) item);
            } else if (item instanceof RewardedAdController) {
                result = new DelegatingAdController((RewardedAdController) item);
            }
        }

        return result;
    }
}
