/*
 * Builds and sends one mediated ad-load request for a single ad unit, then hands a successful
 * response to a waterfall loader. run() updates counters in the SDK's shared ad monitor and
 * assembles the POST body through buildRequestBody, which fills nested ad-unit, device, app and
 * SDK objects through the add helpers in a fixed order. It then builds headers from a random id
 * and from flags read back out of that body, and submits a RetryingRequestTask to the SDK task
 * queue. The task's callbacks route to handleSuccess, which stores server-supplied config and
 * endpoints in the SDK before queuing a WaterfallLoader2, or to handleFailure, which logs the
 * error and dispatches a load-failed callback.
 */
package app.tracking;

import android.app.Activity;
import android.graphics.Point;

import com.applovin.impl.adview.c;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载任务
 * 功能：构建完整的广告请求参数，发送请求并处理广告加载结果
 *
 */
public class AdLoadTask4 extends AdBaseTask {

    /**
     * Used as the task-name suffix, in log and error text, as a request field, and as the key of
     * the per-unit request counter in addAdUnitInfo.
     */
    private final String adUnitId;           // 广告单元ID
    private final MaxAdFormat adFormat;      // 广告格式（如插屏、激励）
    /**
     * May be null, in which case addAdUnitInfo sends no bundle parameters.
     */
    private final AdRequestParams adUnit;    // 广告单元参数
    /**
     * Optional; when null, addAdSpecs adds nothing to the body.
     */
    private final JSONArray extraParams;     // 额外参数
    private final Activity activity;         // 当前Activity上下文
    /**
     * Receives the failure callback from notifyError and is also handed to WaterfallLoader2, so
     * the same listener hears about failures here and about the later loading outcome.
     */
    private final MaxAdListener adListener;  // 广告事件监听器

    /**
     * 构造方法
     * @param adUnitId 广告单元ID
     * @param adFormat 广告格式
     * @param adUnit 广告请求参数
     * @param extraParams 额外参数
     * @param activity Activity上下文
     * @param sdk SDK实例
     * @param adListener 广告事件监听器
     */
    public AdLoadTask4(String adUnitId, MaxAdFormat adFormat, AdRequestParams adUnit,
                       JSONArray extraParams, Activity activity, SdkController sdk, MaxAdListener adListener) {
        // The task name is a decoded prefix plus the ad unit id, so log entries and the
        // reportError call in handleFailure identify the unit.
        super(StringDecoder.decode("") + adUnitId, sdk);
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.adUnit = adUnit;
        this.extraParams = extraParams;
        this.activity = activity;
        this.adListener = adListener;
    }

    /**
     * 获取自定义请求URL
     * @return 自定义URL
     */
    private String getCustomUrl() {
        // Reads the value that TrackConfig.putShareTitle stored from an earlier successful
        // response in handleSuccess, so it can change between requests; run() uses it as the
        // request config's tag.
        return TrackConfig.getShareTitle(sdk);
    }

    /**
     * 创建广告响应对象
     * @param responseJson 广告响应JSON
     * @return 广告响应对象
     */
    private WaterfallLoader2 createAdResponse(JSONObject responseJson) {
        // The loader gets the whole response and the listener; handleSuccess queues it rather than
        // running it here.
        return new WaterfallLoader2(adUnitId, adFormat, responseJson, activity, sdk, adListener);
    }

    /**
     * 通知广告请求失败
     * @param errorCode 错误码
     */
    private void notifyError(int errorCode) {
        // Failures reach the listener only through this method, which handleFailure calls after
        // logging and counting.
        AdCallbackDispatcher.dispatchAdLoadFailed(adListener, adUnitId, errorCode);
    }

    /**
     * 添加广告规格参数
     * @param json 请求JSON
     * @throws JSONException JSON异常
     */
    private void addAdSpecs(JSONObject json) throws JSONException {
        if (extraParams != null) {
            // The array is placed under a top-level key exactly as the caller supplied it.
            json.put(StringDecoder.decode(""), extraParams);
        }
    }

    /**
     * 添加设备标识（AAID、隐私限制标记）
     * @param json 请求JSON
     * @throws JSONException JSON异常
     */
    private void addDeviceIdentifiers(JSONObject json) throws JSONException {
        // addDeviceInfo passes its device object here, so both identifier fields end up inside the
        // device object rather than at the top level.
        final DeviceSignals.AdInfo adInfo = sdk.getSessionTracker().getAdInfo();
        final String aaid = adInfo.adId;
        // The advertising id is skipped when empty, but the limit-tracking flag below is always
        // written, so the server sees that flag even when no id is available.
        if (StringUtils.isNotEmpty(aaid)) {
            json.put(StringDecoder.decode(""), aaid);
        }
        final boolean isLimitTrackingEnabled = adInfo.limitAdTracking;
        json.put(StringDecoder.decode(""), isLimitTrackingEnabled);
    }

    /**
     * 添加设备信息与网络状态
     * @param json 请求JSON
     * @throws JSONException JSON异常
     */
    private void addDeviceInfo(JSONObject json) throws JSONException {
        // Builds the device object, the app object and the optional last-network object in that
        // order and attaches each to the top-level json; the device object must be complete before
        // it is put into json further down.
        final DeviceSignals tracker = sdk.getSessionTracker();
        final DeviceSignals.DeviceData data = tracker.getDeviceInfo();

        JSONObject device = new JSONObject();
        // 设备型号、系统信息
        device.put(StringDecoder.decode(""), data.versionCode);
        device.put(StringDecoder.decode(""), data.model);
        device.put(StringDecoder.decode(""), data.hardware);
        device.put(StringDecoder.decode(""), data.sdkVersion);
        device.put(StringDecoder.decode(""), data.networkOperator);
        device.put(StringDecoder.decode(""), data.isDebuggable);
        device.put(StringDecoder.decode(""), data.locale);
        device.put(StringDecoder.decode(""), data.osVersion);
        device.put(StringDecoder.decode(""), data.brand);
        device.put(StringDecoder.decode(""), data.platform);
        device.put(StringDecoder.decode(""), data.device);
        device.put(StringDecoder.decode(""), data.manufacturer);
        device.put(StringDecoder.decode(""), data.timezoneOffset);
        // Values passed through StringUtils.toInt go out in that converted form instead of as the
        // raw field value.
        device.put(StringDecoder.decode(""), StringUtils.toInt(data.simCountry));
        device.put(StringDecoder.decode(""), data.connectionType);
        device.put(StringDecoder.decode(""), data.density);
        device.put(StringDecoder.decode(""), data.densityDpi);
        device.put(StringDecoder.decode(""), data.xdpi);
        device.put(StringDecoder.decode(""), data.ydpi);
        device.put(StringDecoder.decode(""), data.screenSize);
        device.put(StringDecoder.decode(""), StringUtils.toInt(data.isEmulator));
        device.put(StringDecoder.decode(""), StringUtils.toInt(data.hasGyroscope));
        device.put(StringDecoder.decode(""), StringUtils.toInt(data.isTablet));
        device.put(StringDecoder.decode(""), StringUtils.toInt(data.isTelevision));
        device.put(StringDecoder.decode(""), StringUtils.toInt(data.isDebuggable));
        device.put(StringDecoder.decode(""), data.powerSaveMode);
        device.put(StringDecoder.decode(""), data.freeDiskSpace);
        device.put(StringDecoder.decode(""), data.totalDiskSpace);
        device.put(StringDecoder.decode(""), data.memoryState.totalMem);
        device.put(StringDecoder.decode(""), data.memoryState.availMem);
        device.put(StringDecoder.decode(""), data.memoryState.threshold);
        device.put(StringDecoder.decode(""), data.memoryState.lowMemory);
        device.put(StringDecoder.decode(""), StringUtils.toInt(data.isRooted));
        device.put(StringDecoder.decode(""), data.volume);
        device.put(StringDecoder.decode(""), data.brightness);
        // This connection value comes from FeatureFlags under its own key, separate from
        // data.connectionType above.
        device.put(StringDecoder.decode(""), FeatureFlags.getConnectionType(sdk));
        device.put(StringDecoder.decode(""), data.flags);
        device.put(StringDecoder.decode(""), data.settingScale);
        // Optional strings are added only when non-empty, so the key is absent rather than blank.
        if (StringUtils.isNotEmpty(data.sessionId)) {
            device.put(StringDecoder.decode(""), data.sessionId);
        }
        if (StringUtils.isNotEmpty(data.audioOutputs)) {
            device.put(StringDecoder.decode(""), data.audioOutputs);
        }
        // Boot time and tracking state are sent as strings, not as JSON numbers.
        device.put(StringDecoder.decode(""), String.valueOf(data.bootTime));
        device.put(StringDecoder.decode(""), String.valueOf(data.trackingState));

        // 电池信息
        DeviceSignals.BatteryInfo battery = data.battery;
        // With no battery info, both battery keys are left out entirely.
        if (battery != null) {
            device.put(StringDecoder.decode(""), battery.status);
            device.put(StringDecoder.decode(""), battery.level);
        }

        // 应用商店安装信息
        Boolean googlePlayInstalled = data.isGooglePlayInstalled;
        // Each app-store flag is tri-state: null means unknown and the key is omitted; otherwise
        // it is sent as the string "true" or "false".
        if (googlePlayInstalled != null) {
            device.put(StringDecoder.decode(""), googlePlayInstalled.toString());
        }
        Boolean amazonInstalled = data.isAmazonAppstoreInstalled;
        if (amazonInstalled != null) {
            device.put(StringDecoder.decode(""), amazonInstalled.toString());
        }
        Boolean samsungInstalled = data.isSamsungAppsInstalled;
        if (samsungInstalled != null) {
            device.put(StringDecoder.decode(""), samsungInstalled.toString());
        }

        // 屏幕尺寸
        Point screenSize = DeviceUtils3.getScreenSize(getContext());
        // Pixel dimensions measured from the task's context right now, sent as decimal strings and
        // kept separate from data.screenSize.
        device.put(StringDecoder.decode(""), Integer.toString(screenSize.x));
        device.put(StringDecoder.decode(""), Integer.toString(screenSize.y));

        // 传感器数据
        if (data.sensorX > 0) {
            // Sensor values are sent only when positive; zero or a negative value leaves the key
            // out.
            device.put(StringDecoder.decode(""), data.sensorX);
        }
        if (data.sensorY > 0) {
            device.put(StringDecoder.decode(""), data.sensorY);
        }

        // 设备标识
        addDeviceIdentifiers(device);

        // Attaches the device object, which by now also holds the identifiers added just above.
        json.put(StringDecoder.decode(""), device);

        // 应用信息
        DeviceSignals.AppInfo app = tracker.getAppInfo();
        JSONObject appInfo = new JSONObject();
        appInfo.put(StringDecoder.decode(""), app.packageName);
        appInfo.put(StringDecoder.decode(""), app.installer);
        appInfo.put(StringDecoder.decode(""), app.appLabel);
        appInfo.put(StringDecoder.decode(""), app.versionName);
        appInfo.put(StringDecoder.decode(""), app.lastUpdated);
        appInfo.put(StringDecoder.decode(""), app.sdkKey);
        appInfo.put(StringDecoder.decode(""), app.appKey);
        appInfo.put(StringDecoder.decode(""), sdk.getSetting(ConfigKey.prefAppInfoValue));
        // The linked AppLovin SDK's version string.
        appInfo.put(StringDecoder.decode(""), AppLovinSdk.VERSION);
        appInfo.put(StringDecoder.decode(""), 131);
        appInfo.put(StringDecoder.decode(""), String.valueOf(sdk.isFirstLaunch()));
        // Sends the inverse of the verbose-logging setting, as a string.
        appInfo.put(StringDecoder.decode(""), String.valueOf(!sdk.isVerboseLogging()));
        appInfo.put(StringDecoder.decode(""), app.debugEnabled);
        appInfo.put(StringDecoder.decode(""), Boolean.toString(app.testMode));

        String sessionId = sdk.getSessionId();
        // The session id is sent only when this setting is on and the id is non-empty.
        if (sdk.getSetting(ConfigKey.prefFlag206) && StringUtils.isNotEmpty(sessionId)) {
            appInfo.put(StringDecoder.decode(""), sessionId);
        }
        if (sdk.getSetting(ConfigKey.prefFlag209)) {
            appInfo.put(StringDecoder.decode(""), sdk.getUserId());
        }
        if (sdk.getSetting(ConfigKey.prefFlag211)) {
            appInfo.put(StringDecoder.decode(""), sdk.getCountryCode());
        }
        String targeting = sdk.getSetting(ConfigKey.prefText213);
        if (StringUtils.isNotEmpty(targeting)) {
            appInfo.put(StringDecoder.decode(""), targeting);
        }

        json.put(StringDecoder.decode(""), appInfo);

        // 上次网络请求信息
        HttpRequester.ResponseInfo lastInfo = sdk.getBackgroundTracker().getLastInfo();
        // Describes the last network request the background tracker recorded; the whole object is
        // skipped when nothing has been recorded.
        if (lastInfo != null) {
            JSONObject net = new JSONObject();
            net.put(StringDecoder.decode(""), String.valueOf(lastInfo.getCreatedAt()));
            net.put(StringDecoder.decode(""), lastInfo.getUrl());
            net.put(StringDecoder.decode(""), String.valueOf(lastInfo.getDuration()));
            net.put(StringDecoder.decode(""), String.valueOf(lastInfo.getSize()));
            json.put(StringDecoder.decode(""), net);
        }
    }

    /**
     * 添加设置标记
     * @param json 请求JSON
     * @throws JSONException JSON异常
     */
    private void addSettingFlags(JSONObject json) throws JSONException {
        // Sends six monitor counters as strings. Two of them change within this class: type04 is
        // cleared by refreshTimestamp and type15 is incremented on error -800 in handleFailure.
        final CounterStore monitor = sdk.getAdMonitor();
        json.put(StringDecoder.decode(""), String.valueOf(monitor.getCount(EventCategory.type02)));
        json.put(StringDecoder.decode(""), String.valueOf(monitor.getCount(EventCategory.type04)));
        json.put(StringDecoder.decode(""), String.valueOf(monitor.getCount(EventCategory.type08)));
        json.put(StringDecoder.decode(""), String.valueOf(monitor.getCount(EventCategory.type15)));
        json.put(StringDecoder.decode(""), String.valueOf(monitor.getCount(EventCategory.type09)));
        json.put(StringDecoder.decode(""), String.valueOf(monitor.getCount(EventCategory.type13)));
    }

    /**
     * 添加广告单元信息
     * @param json 请求JSON
     * @throws JSONException JSON异常
     */
    private void addAdUnitInfo(JSONObject json) throws JSONException {
        JSONObject info = new JSONObject();
        info.put(StringDecoder.decode(""), adUnitId);
        info.put(StringDecoder.decode(""), AdapterLoader.getFormatLabel(adFormat));

        // Bundle parameters are added only when adUnit is non-null and the setting is on; they are
        // converted from a bundle to a string map and then to a JSON object.
        if (adUnit != null && sdk.getSetting(DefaultSettings.enabledDefault)) {
            final Map<String, String> params = JsonReader.bundleToStringMap(adUnit.getBundle());
            JSONObject extra = JsonReader.mapToJson(params);
            info.put(StringDecoder.decode(""), extra);
        }

        if (sdk.getSetting(ConfigKey.prefFlag012)) {
            // Building the body increments the per-unit counter, so each build with this flag on
            // counts as one request for that unit; the value sent is the count after incrementing.
            Integer count = sdk.getAdEventCache().incrementAndGet(adUnitId);
            info.put(StringDecoder.decode(""), String.valueOf(count));
        }

        json.put(StringDecoder.decode(""), info);
    }

    /**
     * 构建完整请求JSON
     * @return 请求JSON
     * @throws JSONException JSON异常
     */
    private JSONObject buildRequestBody() throws JSONException {
        // The helpers run in this order, and a later put with the same key replaces an earlier
        // one. addSdkInfo reports failures as RuntimeException, not JSONException.
        JSONObject json = new JSONObject();

        addAdUnitInfo(json);
        addDeviceInfo(json);
        addAdSpecs(json);
        addSdkInfo(json);

        // Four text settings are URL-encoded before being placed in the body.
        json.put(StringDecoder.decode(""), StringUtils.urlEncode(sdk.getSetting(ConfigKey.prefText008)));
        json.put(StringDecoder.decode(""), StringUtils.urlEncode(sdk.getSetting(ConfigKey.prefText009)));
        json.put(StringDecoder.decode(""), StringUtils.urlEncode(sdk.getSetting(ConfigKey.prefText010)));
        json.put(StringDecoder.decode(""), StringUtils.urlEncode(sdk.getSetting(ConfigKey.prefText011)));
        String customEndpoint = sdk.getStringSetting(SettingKey.KEY_STRING_16);
        if (StringUtils.isNotEmpty(customEndpoint)) {
            // The optional endpoint setting is included only when non-empty, and is URL-encoded
            // like the four above.
            json.put(StringDecoder.decode(""), StringUtils.urlEncode(customEndpoint));
        }

        if (sdk.getSetting(ConfigKey.prefFlag239)) {
            // The counter block is included only when this setting is enabled.
            addSettingFlags(json);
        }

        // App settings JSON is added last.
        json.put(StringDecoder.decode(""), sdk.getAppSettingsJson());
        return json;
    }

    /**
     * 添加SDK组件信息（待发事件、广告适配器）
     * @param json 请求JSON
     */
    private void addSdkInfo(JSONObject json) {
        // Any failure is wrapped in a RuntimeException. It propagates out of buildRequestBody into
        // run(), whose Throwable handler logs it and wraps it again.
        try {
            JSONObject sdkInfo = new JSONObject();
            sdkInfo.put(StringDecoder.decode(""), new JSONArray(sdk.getWebReceiver().getFailedAdapters()));
            sdkInfo.put(StringDecoder.decode(""), new JSONArray(sdk.getWebReceiver().getLoadedAdapterNames()));
            json.put(StringDecoder.decode(""), sdkInfo);

            // These three entries go at the top level of the body, not inside sdkInfo.
            json.put(StringDecoder.decode(""), sdk.getPostbackHelper().getPostbackRecords());
            json.put(StringDecoder.decode(""), new JSONArray(sdk.getPostbackHelper().getInitializedNames()));
            json.put(StringDecoder.decode(""), AdapterLoader.getAdapterStatus(sdk).getLoadedAdapters());
        } catch (Exception e) {
            logError(StringDecoder.decode(""), e);
            throw new RuntimeException(StringDecoder.decode("") + e);
        }
    }

    /**
     * 获取主请求URL
     * @return 主URL
     */
    private String getPrimaryUrl() {
        // Reads the endpoint that TrackConfig.putShareImage stored in handleSuccess; run() uses it
        // as the primary endpoint.
        return TrackConfig.getShareImage(sdk);
    }

    /**
     * 请求失败统一处理
     * @param errorCode 错误码
     */
    private void handleFailure(int errorCode) {
        // Only 204 is reported with this flag false; every other code, including -800 and negative
        // codes, is reported with it true. Example: 204 gives false, 500 gives true.
        final boolean isBackgroundError = errorCode != 204;
        sdk.getLogTrace().reportError(getTaskName(), isBackgroundError,
                StringDecoder.decode("") + adUnitId + StringDecoder.decode("") + errorCode);

        if (errorCode == -800) {
            // This counter is one of those addSettingFlags sends on later requests.
            sdk.getAdMonitor().increment(EventCategory.type15);
        }
        notifyError(errorCode);
    }

    /**
     * 请求成功处理
     * @param response 响应JSON
     */
    private void handleSuccess(JSONObject response) {
        try {
            // Config, token, variables and both stored endpoints are saved before the loader is
            // created, so the next request's getPrimaryUrl and getCustomUrl see the new values. If
            // anything here throws, it is rethrown as a RuntimeException and handleFailure is not
            // called, so the listener gets no failure callback.
            FeatureFlags.applyConfig(response, sdk);
            FeatureFlags.applyToken(response, sdk);
            FeatureFlags.applyVariables(response, sdk);
            TrackConfig.putShareImage(response, sdk);
            TrackConfig.putShareTitle(response, sdk);

            WaterfallLoader2 adResponse = createAdResponse(response);
            sdk.getTaskQueue().submit(adResponse);
        } catch (Throwable e) {
            logError(StringDecoder.decode(""), e);
            throw new RuntimeException(StringDecoder.decode("") + e);
        }
    }

    /**
     * 刷新请求时间戳
     * @param monitor 事件监控器
     */
    private void refreshTimestamp(CounterStore monitor) {
        // Category type03 holds a millisecond timestamp rather than a count. When more than
        // prefCount199 minutes have passed since it, the stamp is moved to now and type04 is
        // cleared. Example: with 60 the cooldown is 3,600,000 ms; a stamp 61 minutes old triggers
        // the reset, while one 30 minutes old is left alone.
        final long lastRequest = monitor.getCount(EventCategory.type03);
        final long currentTime = System.currentTimeMillis();
        final long elapsed = currentTime - lastRequest;
        final long cooldown = TimeUnit.MINUTES.toMillis(sdk.getSetting(ConfigKey.prefCount199));
        if (elapsed > cooldown) {
            monitor.setCount(EventCategory.type03, currentTime);
            monitor.removeCount(EventCategory.type04);
        }
    }

    /**
     * 任务执行入口
     */
    @Override
    public void run() {
        logDebug(StringDecoder.decode("") + adUnitId + StringDecoder.decode("") + adFormat);

        // This check only logs a message; the request goes ahead either way.
        if (sdk.getSetting(ConfigKey.prefFlag220) && AdUtils.hasVirtualInterface()) {
            logDebug(StringDecoder.decode(""));
        }

        // 更新计数器
        final CounterStore monitor = sdk.getAdMonitor();
        // Counted on every run, even if building the request later fails.
        monitor.increment(EventCategory.type14);
        // The first run seeds the timestamp with the current time. Otherwise the elapsed time in
        // refreshTimestamp would be measured from zero, exceeding any cooldown and resetting
        // immediately.
        if (monitor.getCount(EventCategory.type03) == 0) {
            monitor.setCount(EventCategory.type03, System.currentTimeMillis());
        }

        try {
            // 构建请求体
            JSONObject postBody = buildRequestBody();

            // 构建请求头
            Map<String, String> headers = new HashMap<>();
            // A fresh random UUID is generated for each run.
            headers.put(StringDecoder.decode(""), UUID.randomUUID().toString());

            // Each of the three optional headers mirrors a boolean from the body and is sent only
            // when that key exists. The header value is "true" or "false", with false as the
            // fallback.
            if (postBody.has(StringDecoder.decode(""))) {
                String headerValue = String.valueOf(JsonReader.optBoolean(
                        postBody, StringDecoder.decode(""), Boolean.valueOf(false), sdk));
                headers.put(StringDecoder.decode(""), headerValue);
            }
            if (postBody.has(StringDecoder.decode(""))) {
                String headerValue = String.valueOf(JsonReader.optBoolean(
                        postBody, StringDecoder.decode(""), Boolean.valueOf(false), sdk));
                headers.put(StringDecoder.decode(""), headerValue);
            }
            if (postBody.has(StringDecoder.decode(""))) {
                String headerValue = String.valueOf(JsonReader.optBoolean(
                        postBody, StringDecoder.decode(""), Boolean.valueOf(false), sdk));
                headers.put(StringDecoder.decode(""), headerValue);
            }

            // The SDK key header is sent unless this setting is on.
            if (!sdk.getSetting(ConfigKey.prefFlag258)) {
                headers.put(StringDecoder.decode(""), sdk.getSdkKey());
            }

            // 构建查询参数
            Map queryParams = sdk.getSetting(ConfigKey.prefFlag231)
                    ? c.wwa(sdk.getSetting(ConfigKey.prefNumber232))
                    : null;

            // Called after the body is built, so the counters in the body show the state before
            // any window reset.
            refreshTimestamp(monitor);

            // 构建配置并发送请求
            AdConfig8 config = AdConfig8.builder(sdk)
                    .setBackupEndpoint(StringDecoder.decode(""))
                    .setQueryParams(queryParams)
                    .setEndpoint(getPrimaryUrl())
                    .setTag(getCustomUrl())
                    .setHeaders(headers)
                    .setBody(postBody)
                    .setPayload(new JSONObject())
                    .setRetryDelayMs(sdk.getSetting(DefaultSettings.delayMediumDefault).intValue())
                    .setMaxAttempts(sdk.getSetting(ConfigKey.prefCount188))
                    .setTimeoutMs(sdk.getSetting(DefaultSettings.delayShortDefault).intValue())
                    .setTrackingEnabled(true)
                    .build();

            // The anonymous subclass captures config for use in onSuccess and routes every result
            // to handleSuccess or handleFailure.
            RetryingRequestTask<JSONObject> requestTask = new RetryingRequestTask<JSONObject>(config, sdk) {
                @Override
                public void onError(int errorCode) {
                    handleFailure(errorCode);
                }

                @Override
                public void onSuccess(JSONObject response, int code) {
                    // Only 200 counts as success. Any other code delivered here takes the failure
                    // path; for example, 204 goes to handleFailure and is reported with the
                    // background flag false.
                    if (code == 200) {
                        JsonReader.optObject(response, StringDecoder.decode(""), config.getEndpoint(), sdk);
                        JsonReader.optObject(response, StringDecoder.decode(""), config.getBackupEndpoint(), sdk);
                        handleSuccess(response);
                    } else {
                        handleFailure(code);
                    }
                }
            };
            // Primary and backup endpoints are set from defaults after construction and before the
            // task is queued.
            requestTask.setPrimaryEndpoint(DefaultSettings.versionDefault);
            requestTask.setBackupEndpoint(DefaultSettings.nameDefault);
            // The request is queued asynchronously, so run() returns before any response arrives.
            sdk.getTaskQueue().submit(requestTask);

        } catch (Throwable e) {
            // Any throwable during setup is logged with the unit id and rethrown as a
            // RuntimeException; the listener receives no failure callback in this case.
            logError(StringDecoder.decode("") + adUnitId, e);
            throw new RuntimeException(StringDecoder.decode("") + e);
        }
    }
}
