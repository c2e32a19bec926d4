package app.tracking;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

import java.util.ArrayList;
import java.util.List;

/** The ad zones of one format: after each event the next zone's queue is filled. */
public class AdFormatManager {
    private final SdkController sdk;
    private final List<AdSpec> ads = new ArrayList<>();
    private int nextIndex;

    public AdFormatManager(MaxAdFormat format, SdkController sdk) {
        this.sdk = sdk;
    }

    public synchronized void setAds(List<AdSpec> ads) {
        this.ads.clear();
        this.ads.addAll(ads);
        nextIndex = 0;
        fillNext();
    }

    public synchronized void onAdEvent(AppLovinAdBase ad, boolean isFullscreenAd, boolean isClick) {
        if (isFullscreenAd && !isClick) {
            fillNext();
        }
    }

    public synchronized void onAdLoaded(AdSpec adSpec, boolean isInitialLoad, int index) {
        nextIndex = index + 1;
    }

    public synchronized void onAdHidden() {
        fillNext();
    }

    private void fillNext() {
        if (!ads.isEmpty()) {
            sdk.getNetworkMonitor().fillQueue(ads.get(nextIndex % ads.size()));
        }
    }

    public static void onUnknownFormatAd(AdSpec adSpec, int index, SdkController sdk) {
        sdk.getLogTrace().printError(StringDecoder.decode(""), StringDecoder.decode("") + adSpec + StringDecoder.decode("") + index);
    }

    /** Hands a zone's loaded ad, or its failure, to the zone's listener. */
    public static class Builder implements AdLoadListener2 {
        private final AdSpec adZone;
        private final AppLovinAdLoadListener listener;
        private final SdkController sdk;
        private boolean rewarded;

        public Builder(AdSpec adZone, AppLovinAdLoadListener listener, SdkController sdk) {
            this.adZone = adZone;
            this.listener = listener;
            this.sdk = sdk;
        }

        public void setRewarded(boolean rewarded) {
            this.rewarded = rewarded;
        }

        @Override
        public void adReceived(AppLovinAd ad) {
            if (listener != null) {
                listener.adReceived(ad);
            }
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            onAdLoadFailed(adZone, errorCode);
        }

        @Override
        public void onAdLoadFailed(AdSpec adSpec, int errorCode) {
            AdUtils.notifyAdFailed(listener, adSpec, errorCode, sdk);
        }
    }

    /** What an ad report names: its kind, or the network it is about, each with a name and a code. */
    public enum Format {
        GENERAL(StringDecoder.decode(""), StringDecoder.decode(""));

        private final String name;
        private final String code;

        Format(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
