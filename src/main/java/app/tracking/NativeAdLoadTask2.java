/*
 * Requests native ads through the base zone-loading flow. It uses native-specific endpoint URLs
 * built from settings, creates a `NativeAdLoadTask` for the response, and reports failures to a
 * native listener. The base load listener is passed as null, so every failure goes through the
 * `notifyFailed` override here.
 */
package app.tracking;

import com.applovin.nativeAds.AppLovinNativeAdLoadListener;

import org.json.JSONObject;

public class NativeAdLoadTask2 extends AdLoadTask5 {

    private final AppLovinNativeAdLoadListener nativeListener;

    public NativeAdLoadTask2(SdkController sdk, AppLovinNativeAdLoadListener listener) {
        super(AdSpec.nativeAd(sdk), null, StringDecoder.decode(""), sdk);
        this.nativeListener = listener;
    }

    @Override
    protected String getEndpointUrl() {
        // The tag URL is built from the `prefText047` setting plus a fixed suffix. The base task
        // passes it to `setTag`.
        return sdk.getSetting(ConfigKey.prefText047)
                + StringDecoder.decode("");
    }
    @Override
    protected String getFallbackUrl() {
        // The request endpoint is built from the `prefText046` setting plus a fixed suffix. The
        // base task passes it to `setEndpoint`.
        return sdk.getSetting(ConfigKey.prefText046)
                + StringDecoder.decode("");
    }

    @Override
    protected AdBaseTask createTask(JSONObject response) {
        return new NativeAdLoadTask(response, sdk, nativeListener);
    }

    @Override
    protected void notifyFailed(int errorCode) {
        if (nativeListener != null) {
            nativeListener.onNativeAdsFailedToLoad(errorCode);
        }
    }
}
