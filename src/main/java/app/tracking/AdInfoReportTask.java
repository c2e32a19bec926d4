/*
 * Collects device, app, advertising and configuration signals into a string map and sends it as
 * the headers of a retrying request to the report endpoint. buildParams reads the session
 * tracker's device and app snapshots plus controller settings, and addTrackingInfo adds the
 * advertising entries. run wraps the map in an AdConfig8 and enqueues a RetryingRequestTask. The
 * request runs later on the task queue, so run returns before any response, and onComplete is
 * called from whichever of the task's onSuccess or onError runs.
 */
package app.tracking;

import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports device info to the backend.
 */
public class AdInfoReportTask extends AdBaseTask {

    /**
     * Both response paths dereference this without a null check, so a non-null callback is
     * required.
     */
    private final Callback callback;

    public AdInfoReportTask(SdkController sdk, Callback callback) {
        super(StringDecoder.decode(""), sdk);
        this.callback = callback;
    }

    /**
     * Fills the map in a fixed sequence. Unconditional device and app fields come first, then
     * entries gated by config flags. Optional values follow and are skipped when null, empty or
     * non-positive. Four config strings and the test-ads setting come last. Because this is a
     * HashMap, the order of insertion is not kept.
     */
    private Map<String, String> buildParams() {
        final DeviceSignals   deviceSignals = sdk.getSessionTracker();
        DeviceSignals.DeviceData deviceInfo    = deviceSignals.getDeviceInfo();
        DeviceSignals.AppInfo    appInfo       = deviceSignals.getAppInfo();
        HashMap<String, String> params = new HashMap<>();
        // Free-text device and app strings go through StringUtils.urlEncode, and numbers and
        // booleans go through String.valueOf or toString. A few values, such as connectionType,
        // sdkKey, appKey and the prefText004 config value, are stored exactly as read.
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceInfo.platform));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceInfo.model));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.sdkVersion));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(appInfo.packageName));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(appInfo.installer));
        params.put(StringDecoder.decode(""), Long.toString(appInfo.lastUpdated));
        params.put(StringDecoder.decode(""), sdk.getConfigValue(ConfigKey.prefText004));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceInfo.manufacturer));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceInfo.brand));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceInfo.hardware));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceInfo.device));
        params.put(StringDecoder.decode(""), AppLovinSdk.VERSION);
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceInfo.osVersion));
        params.put(StringDecoder.decode(""), deviceInfo.connectionType);
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(appInfo.versionName));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceInfo.simCountry));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceInfo.networkOperator));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.timezoneOffset));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.hasPlayServices));
        // Rooted and emulator states are written as one of two decoded constants rather than
        // through String.valueOf.
        params.put(StringDecoder.decode(""), deviceInfo.isRooted ? StringDecoder.decode("") : StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.volume));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.brightness));
        params.put(StringDecoder.decode(""), deviceInfo.isEmulator ? StringDecoder.decode("") : StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.hasGyroscope));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.isTablet));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.isTelevision));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.isDebuggable));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.powerSaveMode));
        params.put(StringDecoder.decode(""), appInfo.sdkKey);
        params.put(StringDecoder.decode(""), appInfo.appKey);
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.freeDiskSpace));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.totalDiskSpace));
        // Four entries come from the memoryState snapshot, so deviceInfo.memoryState must be
        // non-null here, just as deviceInfo and appInfo must be above.
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.memoryState.availMem));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.memoryState.threshold));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.memoryState.totalMem));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.memoryState.lowMemory));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.density));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.densityDpi));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.xdpi));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.ydpi));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.screenSize));
        params.put(StringDecoder.decode(""), Boolean.toString(appInfo.testMode));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.flags));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.settingScale));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.bootTime));
        params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.trackingState));
        // The SDK key is added only when the prefFlag258 setting is false.
        boolean useSdkKeyInQuery = sdk.getConfigValue(ConfigKey.prefFlag258);
        if (!useSdkKeyInQuery) {
            params.put(StringDecoder.decode(""), sdk.getSdkKey());
        }
        // Runs after the fixed entries; a failure inside it is caught there, so the report still
        // goes out, just without the advertising entries.
        addTrackingInfo(params);
        // Each of the next three entries has its own config flag. The session id goes through
        // AdUtils.putIfNotEmpty, while user id and country code are put as returned, even if null.
        if (sdk.getConfigValue(ConfigKey.prefFlag206)) {
            AdUtils.putIfNotEmpty(StringDecoder.decode(""), sdk.getSessionId(), params);
        }
        if (sdk.getConfigValue(ConfigKey.prefFlag209)) {
            params.put(StringDecoder.decode(""), sdk.getUserId());
        }
        if (sdk.getConfigValue(ConfigKey.prefFlag211)) {
            params.put(StringDecoder.decode(""), sdk.getCountryCode());
        }
        // Store presence is a nullable Boolean: null leaves the key out, while true or false is
        // sent as text.
        Boolean installedPlayStore = deviceInfo.isGooglePlayInstalled;
        if (installedPlayStore != null) {
            params.put(StringDecoder.decode(""), installedPlayStore.toString());
        }
        Boolean installedAmazonStore = deviceInfo.isAmazonAppstoreInstalled;
        if (installedAmazonStore != null) {
            params.put(StringDecoder.decode(""), installedAmazonStore.toString());
        }
        Boolean installedSamsungStore = deviceInfo.isSamsungAppsInstalled;
        if (installedSamsungStore != null) {
            params.put(StringDecoder.decode(""), installedSamsungStore.toString());
        }
        // Battery status and level are sent together or not at all.
        DeviceSignals.BatteryInfo battery = deviceInfo.battery;
        if (battery != null) {
            params.put(StringDecoder.decode(""), String.valueOf(battery.status));
            params.put(StringDecoder.decode(""), String.valueOf(battery.level));
        }
        String sessionId = deviceInfo.sessionId;
        if (StringUtils.isNotEmpty(sessionId)) {
            params.put(StringDecoder.decode(""), StringUtils.urlEncode(sessionId));
        }
        String audioOutputs = deviceInfo.audioOutputs;
        if (!TextUtils.isEmpty(audioOutputs)) {
            params.put(StringDecoder.decode(""), StringUtils.urlEncode(audioOutputs));
        }
        // A sensor value of zero or below adds no entry; any positive value is stringified and
        // added.
        if (deviceInfo.sensorX > 0) {
            params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.sensorX));
        }
        if (deviceInfo.sensorY > 0) {
            params.put(StringDecoder.decode(""), String.valueOf(deviceInfo.sensorY));
        }
        // These four config strings are URL-encoded and added whatever their contents.
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(sdk.getConfigValue(ConfigKey.prefText008)));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(sdk.getConfigValue(ConfigKey.prefText009)));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(sdk.getConfigValue(ConfigKey.prefText010)));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(sdk.getConfigValue(ConfigKey.prefText011)));

        // The setting is encoded first and only then handed to AdUtils.putIfNotEmpty.
        String testAdsCategory = sdk.getStringSetting(SettingKey.KEY_STRING_16);
        AdUtils.putIfNotEmpty(StringDecoder.decode(""), StringUtils.urlEncode(testAdsCategory), params);
        return params;
    }

    /**
     * Adds the advertising id and its tracking flag to the supplied map.
     */
    private void addTrackingInfo(Map<String, String> params) {
        // Reading advertising info may throw, and catching Throwable keeps such a failure from
        // aborting buildParams.
        try {
            final DeviceSignals.AdInfo advertisingInfo = sdk.getSessionTracker().getAdInfo();
            String idfa = advertisingInfo.adId;
            // The ad id is added only when non-empty. The limitAdTracking value is always added as
            // a boolean string once the info object has been read.
            if (StringUtils.isNotEmpty(idfa)) {
                params.put(StringDecoder.decode(""), idfa);
            }
            boolean trackingEnabled = advertisingInfo.limitAdTracking;
            params.put(StringDecoder.decode(""), Boolean.toString(trackingEnabled));
        } catch (Throwable th) {
            logError(StringDecoder.decode(""), th);
        }
    }

    @Override
    public void run() {
        // The parameters travel as request headers alongside an empty JSON payload; the retry
        // delay comes from prefCount282.
        Map<String, String> headers = buildParams();
        AdConfig8<JSONObject> config = AdConfig8
                .<JSONObject>builder(sdk)
                .setEndpoint(RequestUtils.getReportUrl(sdk))
                .setTag(RequestUtils.getLogUrl(sdk))
                .setHeaders(headers)
                .setBackupEndpoint(StringDecoder.decode(""))
                .setPayload(new JSONObject())
                .setRetryDelayMs(sdk.getConfigValue(ConfigKey.prefCount282))
                .build();
        RetryingRequestTask<JSONObject> task = new RetryingRequestTask<JSONObject>(config, sdk) {
            @Override
            public void onError(int errorCode) {
                logVerbose(StringDecoder.decode("") + errorCode);
                SdkLogger.logError(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
                // Completion is signalled on failure as well, so the caller proceeds after a
                // failed report; the error code reaches only the log.
                AdInfoReportTask.this.callback.onComplete();
            }

            @Override
            public void onSuccess(JSONObject object, int statusCode) {
                // The response is applied as config, then token, then variables, all before
                // completion is signalled, so the callback sees the updated state.
                RequestUtils.applyConfig(object, sdk);
                RequestUtils.applyToken(object, sdk);
                RequestUtils.applyVariables(object, sdk);
                AdInfoReportTask.this.callback.onComplete();
            }
        };
        task.setPrimaryEndpoint(ConfigKey.prefText052);
        task.setBackupEndpoint(ConfigKey.prefText053);
        // Enqueuing hands the request to the controller's queue, and nothing here waits for it to
        // finish.
        sdk.getTaskQueue().enqueue(task);

    }

    /**
     * Callback for when the report server responds.
     */
    public interface Callback {
        /**
         * Called when the report request completes (either success or failure).
         */
        public void onComplete();
    }

}
