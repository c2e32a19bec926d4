/*
 * Captures a snapshot of app, device and network values when it is built, then turns that snapshot
 * into a request parameter map. loadStaticInfo runs on the main thread, or is posted there, and
 * fills three shared static strings that each new instance copies. Instances built before it
 * completes get null for those fields. The constructor reads an AdPrefs flag that decides whether
 * four identifier fields are filled, and it stores that flag as trackingEnabled. toMap writes
 * every field under fixed keys and skips four optional ones when they are empty. It returns the
 * RequestSigner result when BooleanConstants.TRUE_VALUE is true.
 */
package app.tracking;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    private String sdkVersion = StringDecoder.decode("");
    private String adapterVersion = StringDecoder.decode("");
    private String mediationName = StringDecoder.decode("");
    private String mediationVersion = StringDecoder.decode("");
    private String appKey;
    private String secret;

    private String appLabel;
    private String appPackage;
    private String appBuild;

    /**
     * These four start empty. With the flag off, toMap leaves out ipAddress, macAddress and idfa,
     * but still writes networkOperator as an empty value.
     */
    private String networkOperator = "";
    private String ipAddress = "";
    private String macAddress = "";
    private String idfa = "";
    private String deviceModel = Build.MODEL;
    private String deviceManufacturer = Build.MANUFACTURER;
    private int platform = 1;
    private String osVersion = Build.VERSION.RELEASE;
    private String buildId;
    private String requestId;

    private String connectionType;
    private int connectionStatus;
    private int screenDensity;
    private String locale;
    private String timeZone;

    private boolean trackingEnabled;
    private long timestamp;

    private String extraData;

    // Shared static fields loaded on the main thread
    private static String sharedUserAgent;
    private static String sharedPackageName;
    private static String sharedAppVersion;

    private DeviceInfo(Context context, String appId, String key, String ref, String extra) {
        super();

        // AdPrefs is built from AdsBridge.getContext(), not from the context argument. The flag is
        // read only when that context is non-null; otherwise it stays false.
        AdPrefs config = new AdPrefs(AdsBridge.getContext());
        boolean showPersonalizedAds = false;
        if (AdsBridge.getContext() != null) {
            showPersonalizedAds = config.isFirstRun();
        }

        this.appKey = appId;
        this.secret = key;
        this.connectionType = DeviceUtils.getAdvertisingId(context);
        // Set to 1 when DeviceUtils.isSmallScreen is true, else 2; toMap sends it as the string
        // "1" or "2".
        this.connectionStatus = DeviceUtils.isSmallScreen(context) ? 1 : 2;
        this.requestId = ref;
        this.screenDensity = DeviceUtils.getScreenDensity(context);
        this.locale = DeviceUtils.getMobileCountryCode(context);
        this.timeZone = DeviceUtils.getMobileNetworkCode(context);

        // Identifier fields are only filled when the preference flag is set
        if (showPersonalizedAds) {
            this.ipAddress = DeviceUtils.getDeviceIdentifier(context);
            this.macAddress = DeviceUtils.getDeviceTag(context);
            this.idfa = config.getUserAgent();
            this.networkOperator = DeviceUtils.getAndroidId(context);
        }

        this.buildId = DeviceUtils.getLocale();

        // appPackage takes the value in sharedUserAgent and appLabel takes the one in
        // sharedPackageName. All three stay null until loadStaticInfo has run.
        this.appPackage = DeviceInfo.sharedUserAgent;
        this.appLabel = DeviceInfo.sharedPackageName;
        this.appBuild = DeviceInfo.sharedAppVersion;

        this.trackingEnabled = showPersonalizedAds;
        // The capture time in epoch milliseconds, which toMap sends as a decimal string.
        this.timestamp = System.currentTimeMillis();
        this.extraData = extra;
    }


    // Create device info instance with all captured values from context
    public static DeviceInfo create(Context context, String appId, String key, String ref, String extra) {
        return new DeviceInfo(context, appId, key, ref, extra);
    }


    /**
     * Call this before create. Off the main thread the work is only posted, so a create that
     * follows right away may still see the old static values.
     */
    public static void loadStaticInfo(final Context context) {
        Runnable loader = new Runnable() {
            @Override
            public void run() {
                DeviceUtils.getAdvertisingId(context);
                sharedUserAgent = DeviceUtils.getUserAgent(context);
                sharedPackageName = DeviceUtils.getPackageName(context);
                sharedAppVersion = DeviceUtils.getAppVersion(context);
            }
        };
        // The loader runs inline when already on the main thread and is otherwise posted to it, so
        // the static fields are written only from the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loader.run();
        } else {
            new Handler(Looper.getMainLooper()).post(loader);
        }
    }


    // Convert all device info fields to a map
    public Map<String, String> toMap() {
        // A new map is built on each call. Values may be null, for example appLabel before
        // loadStaticInfo has run, since HashMap accepts null values.
        Map<String, String> params = new HashMap<>();

        params.put(StringDecoder.decode(""), sdkVersion);
        params.put(StringDecoder.decode(""), appKey);
        params.put(StringDecoder.decode(""), secret);
        params.put(StringDecoder.decode(""), adapterVersion);
        params.put(StringDecoder.decode(""), mediationName);
        params.put(StringDecoder.decode(""), mediationVersion);
        params.put(StringDecoder.decode(""), appLabel);
        params.put(StringDecoder.decode(""), String.valueOf(connectionStatus));
        params.put(StringDecoder.decode(""), connectionType);
        params.put(StringDecoder.decode(""), networkOperator);
        params.put(StringDecoder.decode(""), appPackage);
        params.put(StringDecoder.decode(""), String.valueOf(screenDensity));

        // These four entries are the only optional ones. Each is added only when it is non-empty.
        if (!TextUtils.isEmpty(ipAddress)) {
            params.put(StringDecoder.decode(""), ipAddress);
        }
        if (!TextUtils.isEmpty(macAddress)) {
            params.put(StringDecoder.decode(""), macAddress);
        }
        if (!TextUtils.isEmpty(idfa)) {
            params.put(StringDecoder.decode(""), idfa);
        }
        if (!TextUtils.isEmpty(extraData)) {
            params.put(StringDecoder.decode(""), extraData);
        }

        params.put(StringDecoder.decode(""), deviceModel);
        params.put(StringDecoder.decode(""), deviceManufacturer);
        params.put(StringDecoder.decode(""), String.valueOf(platform));
        params.put(StringDecoder.decode(""), osVersion);
        params.put(StringDecoder.decode(""), buildId);
        params.put(StringDecoder.decode(""), requestId);
        params.put(StringDecoder.decode(""), locale);
        params.put(StringDecoder.decode(""), timeZone);
        params.put(StringDecoder.decode(""), appBuild);
        // Written as the string "true" or "false".
        params.put(StringDecoder.decode(""), "" + trackingEnabled);
        params.put(StringDecoder.decode(""), String.valueOf(timestamp));

        // While this flag is true, the map from RequestSigner is returned in place of params.
        if (BooleanConstants.TRUE_VALUE.booleanValue()) {
            return RequestSigner.buildSignedParams(params);
        }
        return params;
    }
}
