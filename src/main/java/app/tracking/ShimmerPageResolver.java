package app.tracking;

import android.content.Context;

import java.util.List;

/**
 * Fetches candidate ads and selects a single
 * {@link ShowableAd} for the caller to present.
 *
 * <p>Call {@link #scheduleShow(Context)} to pick and return a presentable object.</p>
 */
public final class ShimmerPageResolver extends AdRequestBase {

    public ShimmerPageResolver(PlacementParams placement) {
        super(placement);
    }

    /**
     * Retrieve a single showable ad.
     *
     * @param context Android context used for fetching the candidates.
     * @return A {@link ShowableAd} if one was found, otherwise {@code null}.
     */
    public final ShowableAd scheduleShow(Context context) {
        ShowableAd result = null;
        if (AdManager2.traceEnabled) {
            AdLogger.instance.infoWithTag(getParams(), StringDecoder.decode(""));
        }

        List<AdItem> items = super.fetchItems(context, 1);
        if (!items.isEmpty()) {
            AdItem item = items.get(0);
            if (item instanceof ShowableAd) {
                result = (ShowableAd) item;
            } else if (item instanceof NativeAdCard) {
                result = new NativeAdAdapter2((NativeAdCard) item);
            } else if (item instanceof ActivityAdView) {
                result = new WrappedAdView((ActivityAdView) item);
            } else if (item instanceof RewardedAdController) {
                result = new DelegatingAdController((RewardedAdController) item);
            }
        }

        return result;
    }
}
