/*
 * Presents an ad's JSON settings as a MaxAd. It reads the ad unit, format, network, placement and
 * creative through the SignalConfig getters, and stores load timing as long settings.
 * markLoadStart and markLoadEnd store elapsedRealtime values, and getLoadDuration subtracts one
 * from the other. It also holds a shared shown flag and a replaceable AdResponse4, which
 * getAgeMode checks.
 */
package app.tracking;

import android.os.SystemClock;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class MaxAdBase extends SignalConfig implements MaxAd {
    /**
     * getShown returns this instance itself, so every caller works on the same flag.
     */
    private final AtomicBoolean shown = new AtomicBoolean();
    protected AdResponse4 adInfo;

    protected MaxAdBase(JSONObject ad, JSONObject config, AdResponse4 cacheAd, SdkController sdk) {
        super(ad, config, sdk);
        adInfo = cacheAd;
    }

    private long getLoadTime() {
        return getLongSetting(StringDecoder.decode(""), 0L);
    }

    @Override
    public String getAdUnitId() {
        return getLocalStringSetting(StringDecoder.decode(""), "");
    }

    @Override
    public MaxAdFormat getFormat() {
        // A missing format setting is passed to AdUtils.toMaxAdFormat as null.
        return AdUtils.toMaxAdFormat(getLocalStringSetting(StringDecoder.decode(""), null));
    }

    @Override
    public String getNetworkName() { return getStringSetting(StringDecoder.decode(""), ""); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + StringDecoder.decode("") + getPlacementId()
            + StringDecoder.decode("") + getAdUnitId() + StringDecoder.decode("") + getFormat().getLabel()
            + StringDecoder.decode("") + getNetworkName() + "}";
    }

    public String getStoredMap() {
         return getLocalStringSetting(StringDecoder.decode(""), "");
    }

    public String getCreativeId() { return getStringSetting(StringDecoder.decode(""), null); }

    public void markLoadStart() {
        // elapsedRealtime counts from boot and is monotonic, so wall-clock changes do not skew the
        // duration.
        putLongSetting(StringDecoder.decode(""), SystemClock.elapsedRealtime());
    }

    public long getLoadDuration() {
        // Returns -1 when no start was stored, since the default is 0. For example, a start of
        // 1000 and a last timestamp of 1500 give 500. If no end was marked, the end reads as 0 and
        // the result is negative.
        if (getLoadTime() > 0) return getLastTimestamp()-getLoadTime();
        return -1;
    }

    public void markLoadEnd() {
        putLongSetting(StringDecoder.decode(""), SystemClock.elapsedRealtime());
    }

    public long getLastTimestamp() {
        return getLongSetting(StringDecoder.decode(""), 0L);
    }

    public String getPlacementId() { return getStringSetting(StringDecoder.decode(""), null); }

    public AtomicBoolean getShown() { return shown; }
    public AdResponse4 getAdInfo() { return adInfo; }
    public void clearAdInfo() {
        adInfo = null;
    }

    /**
     * Subclasses return an ad of their own type that carries the given AdResponse4.
     */
    public abstract MaxAdBase withAdInfo(AdResponse4 cacheAd);

    public boolean getAgeMode() {
        // True only when ad info is present and reports both ready and valid; after clearAdInfo it
        // is false.
        return adInfo != null && adInfo.isReady() && adInfo.isValid();
    }
}
