package app.tracking;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.impl.sdk.AppLovinAdBase;

import java.util.LinkedHashSet;
import java.util.List;

/** The core's ad preloader: keeps each zone's queue filled through ad requests. */
public class NetworkMonitor extends AbstractAdLoader {

    public NetworkMonitor(SdkController sdk) {
        super(sdk);
    }

    /** Fills the zone's queue. */
    public void enqueue(AdSpec spec) {
        fillQueue(spec);
    }

    /** Drops the loads that wait for an answer. */
    public void stop() {
        cancelStaleLoads(new LinkedHashSet<AdSpec>());
    }

    @Override
    AdSpec getZoneForAd(AdStatsListener ad) {
        return ad instanceof AdWrapper ? ((AdWrapper) ad).getAdZone() : ((AppLovinAdBase) ad).getAdZone();
    }

    @Override
    AdBaseTask createAdRequest(AdSpec spec) {
        return new AdLoadTask5(spec, this, sdk);
    }

    @Override
    void notifyFailure(Object listener, AdSpec spec, int errorCode) {
        AdUtils.notifyAdFailed((AppLovinAdLoadListener) listener, spec, errorCode, sdk);
    }

    @Override
    void notifyAdReady(Object listener, AdStatsListener ad) {
        ((AppLovinAdLoadListener) listener).adReceived((AppLovinAd) ad);
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        onAdLoaded((AdStatsListener) ad);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
    }

    @Override
    public void onAdLoadFailed(AdSpec spec, int errorCode) {
        onAdLoadFailed2(spec, errorCode);
    }

    @Override
    public void onNativeAdsLoaded(List<AppLovinNativeAd> ads) {
        for (AppLovinNativeAd ad : ads) {
            onAdLoaded((AdStatsListener) ad);
        }
    }

    @Override
    public void onNativeAdsFailedToLoad(int errorCode) {
    }
}
