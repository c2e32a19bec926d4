/*
 * Loads a Facebook Audience Network banner view and hands the loaded view off as a
 * BannerAdWrapper. load destroys any previous view and picks a 50-high banner or a 250-high
 * rectangle from the requested style. It keeps the new view in bannerView until onAdLoaded
 * detaches it into a wrapper whose BannerAdListener reports clicks and impressions. A load error
 * forwards the SDK code, then the same code with a message, to the inherited report methods.
 * isLoaded is always true and the refresh interval is ten seconds.
 */
package app.tracking;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

import kotlin.jvm.internal.Intrinsics;

public final class FacebookBannerAdapter extends AdProvider {
    public static final Constants constants = new Constants();

    public static final class Constants {
        private Constants() {}
    }

    /**
     * Returned by getRefreshInterval as milliseconds, so 10000 means 10 seconds.
     */
    private static long expireMillis = 10000;

    private final AdEventListener bannerType;

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public long getRefreshInterval() {
        return expireMillis;
    }

    /**
     * Only a view still held, one not yet detached by takeAd, is unhooked and destroyed here; a
     * view already passed to a wrapper is left alone.
     */
    @Override
    public void destroy() {
        if (bannerView != null) {
            if (bannerView != null) {
                bannerView.setAdListener(null);
            }
            if (bannerView != null) {
                bannerView.destroy();
            }
            bannerView = null;
        }
    }

    @Override
    public int getProviderId() {
        return 2;
    }

    @Override
    public AdSource getAdType() {
        return AdFormats.fb;
    }

    /**
     * Moves ownership of the held view to a new wrapper. Swapping the listener routes later click
     * and impression events to the wrapper, and clearing bannerView stops load and destroy from
     * destroying a view the wrapper now owns. Returns null when no view is held, such as after an
     * earlier detach or destroy.
     */
    private BannerAdWrapper detachAd() {
        AdView controller = bannerView;
        if (controller != null) {
            final BannerAdWrapper wrapper = new BannerAdWrapper(controller);
            controller.setAdListener(
                    new BannerAdListener(wrapper));
            bannerView = null;
            return wrapper;
        }
        return null;
    }

    public FacebookBannerAdapter(int slotId, String unitId, AdEventListener style) {
        super(slotId, unitId);
        Intrinsics.checkNotNullParameter(unitId, StringDecoder.decode(""));
        this.bannerType = style;
    }

    public static final BannerAdWrapper takeAd(FacebookBannerAdapter adapter) {
        return adapter.detachAd();
    }

    public static final void forwardErrorCode(FacebookBannerAdapter adapter, int errorCode) {
        adapter.reportCode(errorCode);
    }

    public static final void forwardMessage(FacebookBannerAdapter adapter, String message) {
        adapter.reportMessage(message);
    }

    public static final void forwardErrorMessage(FacebookBannerAdapter adapter, String message, int errorCode) {
        adapter.reportNameAndValue(message, errorCode);
    }

    public static final void forwardAd(FacebookBannerAdapter adapter, AdBase ad) {
        adapter.dispatchEvent(ad);
    }

    private AdView bannerView;

    @Override
    public void load(Context context, int callerId) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        AdView last = bannerView;
        if (last != null) {
            last.destroy();
        }
        // The size defaults to the 50-high banner; a null style, or one that is neither Banner nor
        // Rectangle, keeps that default.
        com.facebook.ads.AdSize dims =
                com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        if (bannerType != null) {
            if (bannerType == AdEventListener.Banner) {
                dims = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
            } else if (
                    bannerType == AdEventListener.Rectangle) {
                dims = com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
            }
        }
        AdView controller = new AdView(context, getAdUnitId(), dims);
        bannerView = controller;
        controller.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // A null wrapper means the view was detached or destroyed before this callback
                // ran, and that case is reported as a message instead of an ad.
                BannerAdWrapper wrapper = takeAd(FacebookBannerAdapter.this);
                if (wrapper != null) {
                    forwardAd(FacebookBannerAdapter.this, wrapper);
                } else {
                    forwardMessage(
                            FacebookBannerAdapter.this,
                            StringDecoder.decode(""));
                }
            }

            @Override
            public void onError(Ad ad, AdError facebookAdError) {
                // The error code is reported twice, once alone and once paired with a message; a
                // null error object is still reported, with an empty message.
                if (facebookAdError != null) {
                    forwardErrorCode(
                            FacebookBannerAdapter.this,
                            facebookAdError.getErrorCode());
                    forwardErrorMessage(
                            FacebookBannerAdapter.this,
                            StringDecoder.decode(""),
                            facebookAdError.getErrorCode());
                } else {
                    forwardMessage(FacebookBannerAdapter.this, "");
                }
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}
        });
        controller.loadAd();
    }
}
