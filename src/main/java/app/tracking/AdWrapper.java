package app.tracking;

import com.applovin.sdk.AppLovinAd;

/** Stands for an ad of a zone until the real one is taken from the zone's queue. */
public class AdWrapper implements AppLovinAd, AdStatsListener {
    private final AdSpec adZone;
    private final SdkController sdk;
    private AppLovinAd dequeuedAd;

    public AdWrapper(AdSpec adZone, SdkController sdk) {
        this.adZone = adZone;
        this.sdk = sdk;
    }

    public AdSpec getAdZone() {
        return adZone;
    }

    public AppLovinAd getAd() {
        return dequeuedAd;
    }

    public void setDequeuedAd(AppLovinAd ad) {
        this.dequeuedAd = ad;
    }
}
