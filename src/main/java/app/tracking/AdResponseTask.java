/*
 * Turns ad JSON and its extras into a `NativeAdInfo`, then queues an `AdRenderTask` that carries
 * the load listener. Two boolean fields read from the ad JSON, defaulting to false and true, are
 * set on the render task. The queue priority is `DEFAULT` unless the flag setting is on and the ad
 * is an interstitial of regular or incentivized type.
 */
package app.tracking;

import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;

import org.json.JSONObject;

class AdResponseTask extends AdBaseTask {
    private final JSONObject adJson;
    private final JSONObject extrasJson;
    private final AdConfigSource configSource;
    private final AppLovinAdLoadListener loadListener;

    AdResponseTask(JSONObject adJson, JSONObject extrasJson, AdConfigSource configSource, AppLovinAdLoadListener loadListener, SdkController sdk) {
        super(StringCipher.decode(""), sdk);
        this.adJson = adJson;
        this.extrasJson = extrasJson;
        this.configSource = configSource;
        this.loadListener = loadListener;
    }

    @Override
    public void run() {
        logDebug(StringCipher.decode(""));
        NativeAdInfo nativeAd = new NativeAdInfo(adJson, extrasJson, configSource, sdk);
        // A missing field leaves caching off, while the load-first option defaults to on.
        boolean cached = JsonUtils2.optBoolean(adJson, StringCipher.decode(""), Boolean.valueOf(false), sdk);
        boolean loadFirst = JsonUtils2.optBoolean(adJson, StringCipher.decode(""), Boolean.valueOf(true), sdk);
        AdRenderTask renderTask = new AdRenderTask(nativeAd, sdk, loadListener);
        renderTask.setLoadFirst(loadFirst);
        renderTask.setCached(cached);
        AdZoneType.PostbackCallback qProp = AdZoneType.PostbackCallback.DEFAULT;
        // Both size and type must match, so a non-interstitial ad keeps `DEFAULT` even when the
        // flag is set.
        if (sdk.getSetting(ConfigKey.prefFlag073).booleanValue()) {
            if (nativeAd.getSize() == AppLovinAdSize.INTERSTITIAL && nativeAd.getType() == AppLovinAdType.REGULAR) {
                qProp = AdZoneType.PostbackCallback.REGULAR;
            } else if (nativeAd.getSize() == AppLovinAdSize.INTERSTITIAL && nativeAd.getType() == AppLovinAdType.INCENTIVIZED) {
                qProp = AdZoneType.PostbackCallback.INCENTIVIZED;
            }
        }
        sdk.getTaskQueue().enqueue(renderTask, qProp);
    }
}
