/*
 * Builds and sends one ad request whose JSON body describes the SDK, app, device and settings,
 * with headers carrying a per-request ID and stored consent flags. run assembles the request,
 * schedules a fallback TimeoutTask and enqueues a RetryingRequestTask. A server answer, an error
 * and the timeout all lead to processResponse. The sent flag lets only the first of these take
 * effect, so config, token, the stored response and the StartupTask are applied once per instance.
 * After an error or a timeout they are applied from an empty JSON object.
 */
package app.tracking;

import android.os.Build;

import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestTask3 extends AdBaseTask {
    /**
     * Shared by every instance in the process and raised each time buildPayload runs, so the first
     * payload carries "1", the second "2", and so on.
     */
    private static int requestCount;
    /**
     * Set by the first processResponse call and shared with the inner TimeoutTask, so the timeout
     * and the network callbacks cannot both apply a response.
     */
    private final AtomicBoolean sent = new AtomicBoolean();

    public AdRequestTask3(SdkController sdk) {
        super(StringDecoder.decode(""), sdk, true);
    }

    @Override
    public void run() {
        final Map<String, String> headers = buildHeaders();
        final JSONObject payload = buildPayload();
        // The primary URL becomes the endpoint, and the URL built from the backup base setting is
        // passed as the tag.
        AdConfig8.Builder builder = AdConfig8.builder(sdk)
                .setEndpoint(getPrimaryUrl())
                .setTag(getEventUrl())
                .setHeaders(headers)
                .setBody(payload)
                .setBackupEndpoint(StringDecoder.decode(""));
        // Attempt count, per-attempt timeout and retry delay are read from settings each time run
        // builds a request.
        AdConfig8 request = builder.setPayload(new JSONObject())
                .setMaxAttempts(sdk.getSetting(ConfigKey.MAX_AD_REQUEST_ATTEMPT_COUNT))
                .setTimeoutMs(sdk.getSetting(ConfigKey.MAX_AD_REQUEST_TIMEOUT_MS))
                .setRetryDelayMs(sdk.getSetting(ConfigKey.AD_REQUEST_RETRY_DELAY_MS))
                .setTrackingEnabled(true)
                .build();
        // Falls back to an empty response if no answer arrives in time
        sdk.getTaskQueue().schedule(
                new TimeoutTask(sdk),
                AdZoneType.PostbackCallback.DEFAULT,
                sdk.getSetting(ConfigKey.AD_REQUEST_RETRY_DELAY_MS) + 250L
        );
        // The timeout above uses the retry-delay setting plus 250, so a setting of 2000 gives
        // 2250, and it does not scale with the attempt count. If several slow attempts outlast it,
        // the empty fallback wins and a later real reply is dropped by the sent guard.
        final RetryingRequestTask<JSONObject> task = new RetryingRequestTask<JSONObject>(request, sdk, isRetryOnFailure()) {
            @Override
            public void onSuccess(JSONObject response, int statusCode) {
                // Goes through the once-only guard, so a reply that arrives after the timeout
                // fallback already ran is discarded.
                processResponse(response);
            }

            @Override
            public void onError(int errorCode) {
                logVerbose(StringDecoder.decode("") + errorCode);
                // An error is handled like a timeout: the empty object still drives the full
                // processing path, including the StartupTask.
                processResponse(new JSONObject());
            }
        };
        task.setPrimaryEndpoint(ConfigKey.AD_REQUEST_ADS_PRIMARY_ENDPOINT);
        task.setBackupEndpoint(ConfigKey.AD_REQUEST_ADS_BACKUP_ENDPOINT);
        sdk.getTaskQueue().enqueue(task);
    }

    /**
     * Builds the request body, URL-encoding free-text values such as the homepage, token, app
     * settings, package and version names and OS release. A JSONException stops filling at the
     * failing key, and the partly filled object is still returned.
     */
    protected JSONObject buildPayload() {
        final JSONObject payload = new JSONObject();
        try {
            payload.put(StringDecoder.decode(""), AppLovinSdk.VERSION);
            payload.put(StringDecoder.decode(""), String.valueOf(131));
            // Pre-increment, so the counter rises before its value is written.
            payload.put(StringDecoder.decode(""), String.valueOf(++AdRequestTask3.requestCount));
            payload.put(StringDecoder.decode(""), StringUtils.urlEncode(sdk.getSetting(ConfigKey.HOMEPAGE_URL)));
            // Both flags are written only as true and are otherwise absent, so a missing key
            // stands for false.
            if (sdk.isFirstLaunch()) {
                payload.put(StringDecoder.decode(""), true);
            }
            if (!sdk.isVerboseLogging()) {
                payload.put(StringDecoder.decode(""), true);
            }
            final String deviceToken = sdk.getSetting(ConfigKey.DEVICE_TOKEN);
            // The device token and the app settings JSON are included only when non-empty.
            if (StringUtils.isNotEmpty(deviceToken)) {
                payload.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceToken));
            }
            final String appSettings = sdk.getAppSettingsJson();
            if (StringUtils.isNotEmpty(appSettings)) {
                payload.put(StringDecoder.decode(""), StringUtils.urlEncode(appSettings));
            }
            final AdapterLoader.AdapterStatus adapterStatus = AdapterLoader.getAdapterStatus(sdk);
            payload.put(StringDecoder.decode(""), adapterStatus.getLoadedAdapters());
            payload.put(StringDecoder.decode(""), adapterStatus.getMissingAdapters());
            final DeviceSignals.AppInfo appInfo = sdk.getSessionTracker().getAppInfo();
            payload.put(StringDecoder.decode(""), StringUtils.urlEncode(appInfo.packageName));
            payload.put(StringDecoder.decode(""), StringUtils.urlEncode(appInfo.versionName));
            payload.put(StringDecoder.decode(""), appInfo.debugEnabled);
            payload.put(StringDecoder.decode(""), String.valueOf(appInfo.testMode));
            payload.put(StringDecoder.decode(""), StringDecoder.decode(""));
            payload.put(StringDecoder.decode(""), StringUtils.urlEncode(Build.VERSION.RELEASE));
            payload.put(StringDecoder.decode(""), AdUtils.getSettingOrEmpty(SettingKey.KEY_STRING_6, sdk));
            payload.put(StringDecoder.decode(""), AdUtils.getSettingOrEmpty(SettingKey.KEY_STRING_7, sdk));
            // User ID and country code are added without URL-encoding, each only when its setting
            // allows it.
            if (sdk.getSetting(ConfigKey.AD_REQUEST_ENCODE_USER_ID)) {
                payload.put(StringDecoder.decode(""), sdk.getUserId());
            }
            if (sdk.getSetting(ConfigKey.AD_REQUEST_ENCODE_COUNTRY)) {
                payload.put(StringDecoder.decode(""), sdk.getCountryCode());
            }
        } catch (JSONException e) {
            logError(StringDecoder.decode(""), e);
        }
        return payload;
    }

    /**
     * Builds a fresh map on each call with a new random UUID every time. The SDK key is added
     * unless a setting suppresses it. Each of the three stored flags is added only when one is
     * stored, written as "true" or "false".
     */
    protected Map<String, String> buildHeaders() {
        final Map<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(""), UUID.randomUUID().toString());
        if (!sdk.getSetting(ConfigKey.HEADER_SUPPRESS_SDK_KEY)) {
            headers.put(StringDecoder.decode(""), sdk.getSdkKey());
        }
        final Boolean age = BooleanSettings.getTertiaryFlag(this.getContext());
        if (null != age) {
            headers.put(StringDecoder.decode(""), age.toString());
        }
        final Boolean gdpr = BooleanSettings.getStoredFlag(this.getContext());
        if (null != gdpr) {
            headers.put(StringDecoder.decode(""), gdpr.toString());
        }
        final Boolean limitAdTracking = BooleanSettings.getSecondaryFlag(this.getContext());
        if (null != limitAdTracking) {
            headers.put(StringDecoder.decode(""), limitAdTracking.toString());
        }
        return headers;
    }

    /**
     * Built from the backup base URL setting; run passes the result as the tag, not as an
     * endpoint.
     */
    private String getEventUrl() {
        return RequestUtils.buildUrl(sdk.getSetting(ConfigKey.AD_REQUEST_BACKUP_BASE_URL), StringDecoder.decode(""), getSdk());
    }

    private String getPrimaryUrl() {
        return RequestUtils.buildUrl(sdk.getSetting(ConfigKey.AD_REQUEST_PRIMARY_BASE_URL), StringDecoder.decode(""), getSdk());
    }

    /**
     * Process the response from the ad request. Only the first call does
     * anything; if a response has already been processed, it returns
     * without doing anything.
     *
     * @param response The response to process.
     */
    private void processResponse(JSONObject response) {
        // Check if the compareAndSet is successful
        if (!this.sent.compareAndSet(false, true)) {
            return;
        }

        // Apply the config values from the response
        RequestUtils.applyConfig(response, sdk);
        RequestUtils.applyToken(response, sdk);
        // Store the response
        RequestUtils.storeObject(response, !(response.length() <= 0), sdk);
        TrackConfig.putShareImage(response, sdk);
        TrackConfig.putShareTitle(response, sdk);
        logWarning(StringDecoder.decode(""));
        // Check the consent flag
        final boolean consent = JsonUtils2.optBoolean(response, StringDecoder.decode(""), false, sdk);
        sdk.getConsentService().setRefreshNeeded(consent);
        // Check the variables flag
        RequestUtils.applyVariables(response, sdk);
        // Apply the ad list
        RequestUtils.applyAdList(response, sdk);
        // Apply remote configuration
        sdk.applyRemoteConfig(response);
        // Start the startup task
        final StartupTask startupTask = new StartupTask(sdk);
        // Queued only after every response-derived setting has been applied, and also when the
        // response was the empty fallback.
        sdk.getTaskQueue().enqueue(startupTask);
        RequestUtils.preloadAds3(response, sdk);
        logWarning(StringDecoder.decode(""));
    }

    /**
     * A non-static inner class, so it reads the enclosing instance's sent flag and calls that
     * instance's processResponse.
     */
    class TimeoutTask extends AdBaseTask {
        public TimeoutTask(SdkController sdk) {
            super(StringDecoder.decode(""), sdk, true);
        }

        @Override
        public void run() {
            // This check only skips needless work; processResponse's compareAndSet still decides
            // if the timeout races a late network callback.
            if (!sent.get()) {
                logVerbose(StringDecoder.decode(""));
                processResponse(new JSONObject());
            }
        }
    }
}
