/*
 * Precaches the source videos of native ads. For each ad, `renderAd` either leaves it as is,
 * rewrites its video URL to a cached path, or reports a failure. Results go only to the precache
 * listener, through `onAdReady` and `onAdFailed`, when that listener is set.
 */
package app.tracking;

import com.applovin.impl.sdk.ad.NativeAdImpl;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;

import java.util.List;

public class NativeVideoPrecacheTask extends NativeCacheTask {

    public NativeVideoPrecacheTask(List<NativeAdImpl> adList, app.tracking.SdkController sdk, AppLovinNativeAdLoadListener listener) {
        super(StringDecoder.decode(""), adList, sdk, listener);
    }

    public NativeVideoPrecacheTask(List<NativeAdImpl> adList, app.tracking.SdkController sdk, AppLovinNativeAdPrecacheListener listener) {
        super(StringDecoder.decode(""), adList, sdk, listener);
    }


    /**
     * Chooses error code -202 when the network is connected and -103 when it is not, notifies the
     * failure, and returns false to mark the ad as not rendered.
     */
    private boolean handleVideoFailure(NativeAdImpl ad) {

        logInfo(StringDecoder.decode("") + ad.getSourceVideoUrl());

        int errorCode = app.tracking.FeatureFlags.isNetworkConnected(getContext()) ? -202 : -103;
        onAdFailed(ad, errorCode);

        return false;
    }
    @Override
    protected void onAdReady(NativeAdImpl ad) {
        if (precacheListener != null) {
            precacheListener.onNativeAdVideoPreceached(ad);
        }
    }
    @Override
    protected void onAdFailed(NativeAdImpl ad, int errorCode) {
        if (precacheListener != null) {
            precacheListener.onNativeAdVideoPrecachingFailed(ad, errorCode);
        }
    }
    @Override
    protected boolean renderAd(NativeAdImpl ad, FileCache2 cache) {
        // Ads without a source video count as successfully rendered, with nothing to cache.
        if (!StringUtils.isNotEmpty(ad.getSourceVideoUrl())) {
            return true;
        }
        logDebug(StringDecoder.decode("") + ad.getAdId());
        // With `prefFlag094` off, video caching is skipped and the ad still counts as rendered,
        // keeping its original URL.
        if (sdk.getSetting(ConfigKey.prefFlag094)) {
            String videoPath = resolveUrl(ad.getSourceVideoUrl(), cache, ad.getResourcePrefixes());
            if (videoPath == null) {
                return handleVideoFailure(ad);
            }

            ad.setVideoUrl(videoPath);
        } else {
            logDebug(StringDecoder.decode(""));
        }

        return true;
    }
}
