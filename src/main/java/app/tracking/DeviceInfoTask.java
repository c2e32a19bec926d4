/*
 * Collects device, app, privacy and usage-counter data into one JSON payload and sends it in a
 * retried request. run fills the payload through addDeviceInfo (which calls addPrivacyInfo), then
 * addTrackingInfo and addSegments, and passes it to sendRequest. A JSONException anywhere before
 * sending stops the run, and nothing is sent. On success, handleResponse clears the lifecycle
 * record, stores the returned auth token, its type and TTL, and applies config and ad preloading.
 * It then warns on an SDK version mismatch and resets the ad monitor counters; on error the code
 * goes to RequestUtils.handleErrorCode.
 */
package app.tracking;

import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceInfoTask extends AdBaseTask {

    DeviceInfoTask(SdkController sdk) {
        super(StringDecoder.decode(""), sdk);
    }

    /**
     * Writes two nested objects into the payload, one for the device and one for the app, each
     * under its own fixed key. Device values mix forms: xdpi, ydpi, screen size, memory figures,
     * flags, scale, boot time and tracking state are stringified with String.valueOf. Density,
     * volume, brightness and disk space go in unchanged.
     */
    private void addDeviceInfo(JSONObject payload) throws JSONException {
        final DeviceSignals deviceInfo = sdk.getSessionTracker();
        final DeviceSignals.AppInfo appInfo = deviceInfo.getAppInfo();
        final DeviceSignals.DeviceData device = deviceInfo.getDeviceInfo();

        final JSONObject deviceData = new JSONObject();
        deviceData.put(StringDecoder.decode(""), device.model);
        deviceData.put(StringDecoder.decode(""), device.osVersion);
        deviceData.put(StringDecoder.decode(""), device.manufacturer);
        deviceData.put(StringDecoder.decode(""), device.brand);
        deviceData.put(StringDecoder.decode(""), device.hardware);
        deviceData.put(StringDecoder.decode(""), device.sdkVersion);
        deviceData.put(StringDecoder.decode(""), device.device);
        deviceData.put(StringDecoder.decode(""), device.density);
        deviceData.put(StringDecoder.decode(""), device.densityDpi);
        deviceData.put(StringDecoder.decode(""), String.valueOf(device.xdpi));
        deviceData.put(StringDecoder.decode(""), String.valueOf(device.ydpi));
        deviceData.put(StringDecoder.decode(""), String.valueOf(device.screenSize));
        // Gyroscope, root, emulator, tablet, TV and debuggable go through
        // StringUtils.booleanToString, while hasPlayServices and lowMemory use String.valueOf
        // instead.
        deviceData.put(StringDecoder.decode(""), StringUtils.booleanToString(device.hasGyroscope));
        deviceData.put(StringDecoder.decode(""), device.simCountry);
        deviceData.put(StringDecoder.decode(""), device.networkOperator);
        deviceData.put(StringDecoder.decode(""), device.connectionType);
        deviceData.put(StringDecoder.decode(""), device.timezoneOffset);
        deviceData.put(StringDecoder.decode(""), String.valueOf(device.hasPlayServices));
        deviceData.put(StringDecoder.decode(""), StringUtils.booleanToString(device.isRooted));
        deviceData.put(StringDecoder.decode(""), device.versionCode);
        deviceData.put(StringDecoder.decode(""), device.volume);
        deviceData.put(StringDecoder.decode(""), device.brightness);
        deviceData.put(StringDecoder.decode(""), StringDecoder.decode(""));
        deviceData.put(StringDecoder.decode(""), StringUtils.booleanToString(device.isEmulator));
        deviceData.put(StringDecoder.decode(""), StringUtils.booleanToString(device.isTablet));
        deviceData.put(StringDecoder.decode(""), device.powerSaveMode);
        deviceData.put(StringDecoder.decode(""), StringUtils.booleanToString(device.isTelevision));
        deviceData.put(StringDecoder.decode(""), StringUtils.booleanToString(device.isDebuggable));
        deviceData.put(StringDecoder.decode(""), device.freeDiskSpace);
        deviceData.put(StringDecoder.decode(""), device.totalDiskSpace);
        deviceData.put(StringDecoder.decode(""), String.valueOf(device.memoryState.totalMem));
        deviceData.put(StringDecoder.decode(""), String.valueOf(device.memoryState.availMem));
        deviceData.put(StringDecoder.decode(""), String.valueOf(device.memoryState.threshold));
        deviceData.put(StringDecoder.decode(""), String.valueOf(device.memoryState.lowMemory));
        deviceData.put(StringDecoder.decode(""), String.valueOf(device.flags));
        deviceData.put(StringDecoder.decode(""), String.valueOf(device.settingScale));
        deviceData.put(StringDecoder.decode(""), String.valueOf(device.bootTime));
        deviceData.put(StringDecoder.decode(""), String.valueOf(device.trackingState));
        // Privacy values land in the device object, not the top-level payload. A failure inside is
        // caught there and does not stop the rest of this method.
        addPrivacyInfo(deviceData);
        Boolean isGooglePlayInstalled = device.isGooglePlayInstalled;
        // Each app-store presence flag is nullable and is written only when known, as "true" or
        // "false".
        if (null != isGooglePlayInstalled) {
            deviceData.put(StringDecoder.decode(""), isGooglePlayInstalled.toString());
        }
        Boolean isAmazonAppstoreInstalled = device.isAmazonAppstoreInstalled;
        if (null != isAmazonAppstoreInstalled) {
            deviceData.put(StringDecoder.decode(""), isAmazonAppstoreInstalled.toString());
        }
        Boolean isSamsungAppsInstalled = device.isSamsungAppsInstalled;
        if (null != isSamsungAppsInstalled) {
            deviceData.put(StringDecoder.decode(""), isSamsungAppsInstalled.toString());
        }
        final DeviceSignals.BatteryInfo battery = device.battery;
        // Battery status and level are sent together or not at all.
        if (null != battery) {
            deviceData.put(StringDecoder.decode(""), battery.status);
            deviceData.put(StringDecoder.decode(""), battery.level);
        }
        String sessionId = device.sessionId;
        // Session ID, audio outputs and locale are URL-encoded, and each is skipped when empty or
        // null.
        if (StringUtils.isNotEmpty(sessionId)) {
            deviceData.put(StringDecoder.decode(""), StringUtils.urlEncode(sessionId));
        }
        String localizedAudioOutputName = device.audioOutputs;
        if (!TextUtils.isEmpty(localizedAudioOutputName)) {
            deviceData.put(StringDecoder.decode(""), StringUtils.urlEncode(localizedAudioOutputName));
        }
        final Locale locale = device.locale;
        if (null != locale) {
            final String valueInString = locale.toString();
            deviceData.put(StringDecoder.decode(""), StringUtils.urlEncode(valueInString));
        }
        // Sensor values of zero or below are left out, so only positive readings are sent.
        if (device.sensorX > 0) {
            deviceData.put(StringDecoder.decode(""), device.sensorX);
        }
        if (device.sensorY > 0) {
            deviceData.put(StringDecoder.decode(""), device.sensorY);
        }
        payload.put(StringDecoder.decode(""), deviceData);
        // App data
        final JSONObject appData = new JSONObject();
        // App values are written raw, without the URL-encoding that AdRequestTask3 applies. First
        // launch and the inverted verbose flag are sent as strings here.
        appData.put(StringDecoder.decode(""), appInfo.packageName);
        appData.put(StringDecoder.decode(""), appInfo.installer);
        appData.put(StringDecoder.decode(""), appInfo.appLabel);
        appData.put(StringDecoder.decode(""), appInfo.versionName);
        appData.put(StringDecoder.decode(""), appInfo.lastUpdated);
        appData.put(StringDecoder.decode(""), appInfo.sdkKey);
        appData.put(StringDecoder.decode(""), appInfo.appKey);
        appData.put(StringDecoder.decode(""), AppLovinSdk.VERSION);
        appData.put(StringDecoder.decode(""), String.valueOf(sdk.isFirstLaunch()));
        appData.put(StringDecoder.decode(""), String.valueOf(!sdk.isVerboseLogging()));
        appData.put(StringDecoder.decode(""), appInfo.debugEnabled);
        appData.put(StringDecoder.decode(""), Boolean.toString(appInfo.testMode));
        String deviceToken = sdk.getSetting(ConfigKey.DEVICE_TOKEN);
        if (StringUtils.isNotEmpty(deviceToken)) {
            appData.put(StringDecoder.decode(""), deviceToken);
        }
        // The session ID needs both its setting and a non-empty value; user ID and country need
        // only their settings.
        if (sdk.getSetting(ConfigKey.ENCODE_SESSION_ID)) {
            if (StringUtils.isNotEmpty(sdk.getSessionId())) {
                appData.put(StringDecoder.decode(""), sdk.getSessionId());
            }
        }
        if (sdk.getSetting(ConfigKey.ENCODE_USER_ID)) {
            appData.put(StringDecoder.decode(""), sdk.getUserId());
        }
        if (sdk.getSetting(ConfigKey.ENCODE_COUNTRY)) {
            appData.put(StringDecoder.decode(""), sdk.getCountryCode());
        }
        payload.put(StringDecoder.decode(""), appData);
    }

    /**
     * Add the lifecycle events to the payload if the flag is set.
     * @param payload The payload to add the events to.
     * @throws JSONException If there is an error adding the events.
     */
    private void addSegments(JSONObject payload) throws JSONException {
        // Segments are sent only when the setting is on and the array is non-null and non-empty;
        // handleResponse clears the lifecycle record after a successful reply.
        if (sdk.getSetting(ConfigKey.SEND_NETWORK_SEGMENTS)) {
            final JSONArray segments = sdk.getAppLifecycle().toJson();
            if (segments != null && segments.length() > 0) {
                payload.put(StringDecoder.decode(""), segments);
            }
        }
    }

    private void addPrivacyInfo(JSONObject payload) {
        try {
            // Any Throwable while reading ad info is only logged, and values already written
            // before the failure stay in the object.
            final DeviceSignals.AdInfo adInfo = sdk.getSessionTracker().getAdInfo();
            String adIdentifier = adInfo.adId;
            // The ad ID is left out when empty, but once ad info is read, the limit-ad-tracking
            // flag is always written as "true" or "false".
            if (StringUtils.isNotEmpty(adIdentifier)) {
                payload.put(StringDecoder.decode(""), adIdentifier);
            }
            boolean isDoNotTrack = adInfo.limitAdTracking;
            payload.put(StringDecoder.decode(""), Boolean.toString(isDoNotTrack));
        } catch (Throwable th) {
            logError(StringDecoder.decode(""), th);
        }
    }

    /**
     * Only the attempt count comes from settings here. No timeout, retry delay or fallback is set,
     * so a failed request simply ends in onError.
     */
    private void sendRequest(JSONObject payload) {
        final AdConfig8.Builder builder = AdConfig8.builder(sdk)
            .setEndpoint(RequestUtils.buildPrefixedUrl(StringDecoder.decode(""), sdk))
            .setTag(RequestUtils.getAdParam(StringDecoder.decode(""), sdk))
            .setHeaders(RequestUtils.buildParams(sdk))
            .setBackupEndpoint(StringDecoder.decode(""))
            .setBody(payload);
        final AdConfig8 request = builder.setPayload(new JSONObject())
            .setMaxAttempts(sdk.getSetting(ConfigKey.MAX_PACKAGE_DEVICE_INFO_ATTEMPT_COUNT))
            .build();
        RetryingRequestTask<JSONObject> task = new RetryingRequestTask<JSONObject>(request, sdk) {
            @Override
            public void onSuccess(JSONObject response, int statusCode) {
                handleResponse(response);
            }

            @Override
            public void onError(int errorCode) {
                // Errors never reach handleResponse, so on failure the lifecycle record and
                // monitor counters are kept.
                RequestUtils.handleErrorCode(errorCode, sdk);
            }
        };
        task.setPrimaryEndpoint(ConfigKey.DEVICE_INFO_PRIMARY_ENDPOINT);
        task.setBackupEndpoint(ConfigKey.DEVICE_INFO_BACKUP_ENDPOINT);
        sdk.getTaskQueue().enqueue(task);
    }

    /**
     * Add the tracking info to the payload.
     * @param payload The payload to add the tracking info to.
     * @throws JSONException If there is an error adding the tracking info.
     */
    private void addTrackingInfo(JSONObject payload) throws JSONException {
        // Live counters are sent when HTTP retry is enabled, while persisted counters are loaded
        // separately and sent only if non-empty.
        if (sdk.getSetting(ConfigKey.HTTP_RETRY_ENABLED)) {
            final CounterStore counterStore = sdk.getAdMonitor();
            payload.put(StringDecoder.decode(""), counterStore.toJson());
        }
        if (sdk.getSetting(ConfigKey.PERSIST_HTTP_COUNTERS)) {
            final JSONObject savedCounters = AdCounterStore.loadCounters(getContext());
            if (savedCounters.length() > 0) {
                payload.put(StringDecoder.decode(""), savedCounters);
            }
            // Clearing happens while the payload is being built, before sendRequest runs, so the
            // persisted counters are removed whatever the request's outcome.
            if (sdk.getSetting(ConfigKey.CLEAR_COUNTERS_AFTER_REQUEST)) {
                AdCounterStore.clearCounters(getContext());
            }
        }
    }

    private void handleResponse(JSONObject response) {
        try {
            // Cleared first, so the lifecycle record is dropped even if a later step throws.
            sdk.getAppLifecycle().clear();
            // Get the data from the response
            JSONObject data = RequestUtils.getFirstObject(response);
            // Save the token and token type
            sdk.getAnalytics().setValue(ConfigKey.ANALYTICS_AUTH_TOKEN_KEY, data.getString(StringDecoder.decode("")));
            // getString and getLong throw when a key is missing. The catch below then skips
            // saving, config, preloading and the monitor reset.
            sdk.getAnalytics().setValue(ConfigKey.ANALYTICS_AUTH_TOKEN_TYPE_KEY, data.getString(StringDecoder.decode("")));
            sdk.getAnalytics().setValue(ConfigKey.ANALYTICS_TOKEN_TTL_SECONDS_KEY, data.getLong(StringDecoder.decode("")));
            // Persists the three values together, only after all of them were read.
            sdk.getAnalytics().saveToPrefs();
            RequestUtils.applyConfig(data, sdk);
            RequestUtils.preloadAds3(data, sdk);
            final String VERSION = AppLovinSdk.VERSION;
            final String sdkVersion = JsonUtils2.optString(data, StringDecoder.decode(""), "", sdk);
            // Warns only when the server reports a non-empty version that differs from
            // AppLovinSdk.VERSION; a missing key yields "" and no warning.
            if (!TextUtils.isEmpty(sdkVersion) && !VERSION.equals(sdkVersion)) {
                String defaultError = StringDecoder.decode("") + VERSION + StringDecoder.decode("") + sdkVersion + StringDecoder.decode("");
                // A server-supplied message replaces the built default only when its key is
                // present.
                String error = JsonUtils2.hasKey(data, StringDecoder.decode(""))
                    ? JsonUtils2.optString(data, StringDecoder.decode(""), defaultError, sdk)
                    : defaultError;
                SdkLogger.logWarn(StringDecoder.decode(""), error);
            }
            // Reached, and the counters reset, only if every earlier step succeeded.
            sdk.getAdMonitor().resetAll();
        } catch (Throwable t) {
            logError(StringDecoder.decode(""), t);
        }
    }

    @Override
    public void run() {
        try {
            logWarning(StringDecoder.decode(""));
            JSONObject payload = new JSONObject();
            addDeviceInfo(payload);
            addTrackingInfo(payload);
            addSegments(payload);
            // Reached only when every add step finished without a JSONException.
            sendRequest(payload);
        } catch (JSONException e) {
            logError(StringDecoder.decode(""), e);
        }
    }

}
