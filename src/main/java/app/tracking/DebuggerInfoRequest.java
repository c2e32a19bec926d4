/*
 * Background task that asks the server for debugger information and forwards the JSON response or
 * the error code to a callback. run builds the header map with createParams and puts it, with
 * endpoint, tag, backup endpoint, an empty JSON payload and a retry delay, into a request config.
 * It then queues a RetryingRequestTask whose success and error methods pass straight through to
 * the stored callback.
 */
package app.tracking;

import android.os.Build;

import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DebuggerInfoRequest
        extends AdBaseTask {
    private final HttpRequester.ResponseCallback<JSONObject> callback;

    public DebuggerInfoRequest(HttpRequester.ResponseCallback<JSONObject> callback, SdkController sdk) {
        super(Strings.decode(""), sdk, true);
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, String> headers = createParams();
        AdConfig8 requestConfig = ((AdConfig8.Builder) AdConfig8.builder(this.sdk)
                .setEndpoint(TrackConfig.getShareUrl(this.sdk))
                .setTag(TrackConfig.getShareContent(this.sdk))
                .setHeaders(headers)
                .setBackupEndpoint(Strings.decode("")))
                .setPayload(new JSONObject())
                .setRetryDelayMs(this.sdk.getSetting(DefaultSettings.delayLongDefault).intValue())
                .build();
        // The anonymous subclass only forwards results; it adds no handling of its own.
        RetryingRequestTask<JSONObject> request = new RetryingRequestTask<JSONObject>(requestConfig, this.sdk, isRetryOnFailure()) {
            @Override
            public void onError(int errorCode) {
                DebuggerInfoRequest.this.callback.onError(errorCode);
            }

            @Override
            public void onSuccess(JSONObject response, int statusCode) {
                DebuggerInfoRequest.this.callback.onSuccess(response, statusCode);
            }
        };
        request.setPrimaryEndpoint(DefaultSettings.versionDefault);
        request.setBackupEndpoint(DefaultSettings.nameDefault);
        this.sdk.getTaskQueue().addTask(request);
    }

    /**
     * Builds the request headers. App package name, app version and OS release are URL-encoded
     * before they are stored. The SDK key header is added only when the prefFlag258 setting is
     * false. The fixed number 131 is sent as its decimal string.
     */
    protected Map<String, String> createParams() {
        Map<String, String> headers = new HashMap<>();
        headers.put(Strings.decode(""), AppLovinSdk.VERSION);
        headers.put(Strings.decode(""), String.valueOf(131));
        if (!this.sdk.getSetting(ConfigKey.prefFlag258).booleanValue()) {
            headers.put(Strings.decode(""), this.sdk.getSdkKey());
        }
        DeviceSignals.AppInfo appInfo = this.sdk.getSessionTracker().getAppInfo();
        headers.put(Strings.decode(""), StringUtils.urlEncode(appInfo.packageName));
        headers.put(Strings.decode(""), StringUtils.urlEncode(appInfo.versionName));
        headers.put(Strings.decode(""), Strings.decode(""));
        headers.put(Strings.decode(""), StringUtils.urlEncode(Build.VERSION.RELEASE));
        return headers;
    }
}
