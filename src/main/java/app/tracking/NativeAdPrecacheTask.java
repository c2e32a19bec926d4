/*
 * Precaches the icon and image files of native ads when the PRECACHE_NATIVE_IMAGES setting is on.
 * Each ad's URLs are rewritten to point at the cached copies. Per-ad success or failure goes to
 * the precache listener whenever one is set.
 */
package app.tracking;

import com.applovin.impl.sdk.ad.NativeAdImpl;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;

import java.util.List;

/**
 * Handles caching of resources for native ad precaching.
 */
public class NativeAdPrecacheTask extends NativeCacheTask {

    public NativeAdPrecacheTask(List<NativeAdImpl> ads, SdkController sdk, AppLovinNativeAdLoadListener listener) {
        super(StringDecoder.decode(""), ads, sdk, listener);
    }

    public NativeAdPrecacheTask(List<NativeAdImpl> ads, SdkController sdk, AppLovinNativeAdPrecacheListener listener) {
        super(StringDecoder.decode(""), ads, sdk, listener);
    }

    private boolean failPrecache(NativeAdImpl ad) {
        logInfo(StringDecoder.decode(""));
        boolean connected = RequestUtils.isNetworkConnected(getContext());
        // Status is -103 when there is no network and -201 otherwise; returning false lets
        // renderAd finish in one statement.
        onAdFailed(ad, !connected ? -103 : -201);
        return false;
    }

    @Override
    protected void onAdReady(NativeAdImpl ad) {
        // Only a precache listener is told; when none is set, these callbacks do nothing.
        if (precacheListener != null) {
            precacheListener.onNativeAdImagesPrecached(ad);
        }
    }

    @Override
    protected void onAdFailed(NativeAdImpl ad, int status) {
        if (precacheListener != null) {
            precacheListener.onNativeAdImagePrecachingFailed(ad, status);
        }
    }

    @Override
    protected boolean renderAd(NativeAdImpl ad, FileCache2 cache) {
        logDebug(StringDecoder.decode("") + ad.getAdId());
        boolean download = sdk.getConfigValue(ConfigKeys.PRECACHE_NATIVE_IMAGES);
        if (download) {
            String iconUrl = ad.getSourceIconUrl();
            // The icon is resolved first, and if it fails the image is never tried. An icon URL
            // already rewritten stays rewritten even if the image fails later.
            String iconCached = resolveUrl(iconUrl, cache, ad.getResourcePrefixes());
            if (iconCached != null) {
                ad.setIconUrl(iconCached);
            } else return failPrecache(ad);
            String imageUrl = ad.getSourceImageUrl();
            String imageCached = resolveUrl(imageUrl, cache, ad.getResourcePrefixes());
            if (imageCached != null) {
                ad.setImageUrl(imageCached);
            } else return failPrecache(ad);
        } else {
            // With precaching off, the source URLs stay as they are and the ad still counts as
            // rendered.
            logDebug(StringDecoder.decode(""));
        }
        return true;
    }

}
