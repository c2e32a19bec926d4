/*
 * Takes a JSON ad response, picks the first entry of its ad array, and hands it to a follow-up
 * task chosen by that entry's type string. The follow-up task is submitted to the SDK task queue
 * with this object as its load listener. Results come back through adReceived, which forwards to
 * the caller's listener, or through failedToReceiveAd, which reports the failure via
 * AdUtils.notifyAdFailed with the ad spec. An empty array fails with NO_FILL, and an unrecognised
 * type fails with -800.
 */
package app.tracking;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinErrorCodes;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdFetchTask extends AdBaseTask implements AppLovinAdLoadListener {

    private final JSONObject adsJson;
    private final app.tracking.AdSpec adSpec;
    private final app.tracking.AdConfigSource configSource;
    private final AppLovinAdLoadListener adLoadListener;

    public AdFetchTask(JSONObject adsJson, AdSpec adSpec, AdConfigSource configSource,
                       AppLovinAdLoadListener adLoadListener, app.tracking.SdkController sdk) {
        super(StringDecoder.decode(""), sdk);

        // adsJson and adSpec are required, while configSource and adLoadListener may be null and
        // are passed on as given.
        if (adsJson == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        if (adSpec == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        this.adsJson = adsJson;
        this.adSpec = adSpec;
        this.configSource = configSource;
        this.adLoadListener = adLoadListener;
    }

    private void failAd(int errorCode) {
        AdUtils.notifyAdFailed(adLoadListener, adSpec, errorCode, sdk);
    }

    private void parseAdResponse(JSONObject response) {
        // The type is matched case-insensitively, and only the first matching branch below runs;
        // any other value falls through to the -800 failure.
        String adType = JsonReader.optString(response, StringDecoder.decode(""), StringDecoder.decode(""), sdk);

        if (StringDecoder.decode("").equalsIgnoreCase(adType)) {
            logDebug(StringDecoder.decode(""));
            sdk.getTaskQueue().submit(new AdResponseTask(response, adsJson, configSource, this, sdk));
        } else if (StringDecoder.decode("").equalsIgnoreCase(adType)) {
            logDebug(StringDecoder.decode(""));
            sdk.getTaskQueue().submit(AdLoadTask2.createFromJson(response, adsJson, configSource, this, sdk));
        } else {
            logInfo(StringDecoder.decode("") + adType);
            failedToReceiveAd(-800);
        }
    }

    @Override
    public void adReceived(AppLovinAd ad)
    {
        if (adLoadListener != null) {
            adLoadListener.adReceived(ad);
        }
    }

    @Override
    public void failedToReceiveAd(int errorCode)
    {
        failAd(errorCode);
    }

    @Override
    public void run()
    {
        JSONArray ads = JsonReader.optJsonArray(adsJson, StringDecoder.decode(""), new JSONArray(), sdk);

        if (ads.length() > 0) {
            logDebug(StringDecoder.decode(""));

            // Only index 0 is used, and any further entries in the array are ignored.
            JSONObject firstAd = JsonReader.optArrayObject(ads, 0, new JSONObject(), sdk);
            parseAdResponse(firstAd);
        } else {
            logInfo(StringDecoder.decode(""));
            AdUtils.logDebugParam(adSpec.getKey(), adsJson, sdk);

            failAd(AppLovinErrorCodes.NO_FILL);
        }
    }
}
