/*
 * Gathers device, app and advertising-id signals and flattens them into string-keyed request
 * parameters. getDeviceInfo builds one DeviceData from build, display and telephony values and
 * caches it in instanceCache; after that, fillData refreshes the changing fields (battery, volume,
 * brightness, memory, disk, audio outputs) on that same object at every call. buildParams merges
 * this snapshot with the cached AppInfo, SDK settings, counters, advertising-id data and the last
 * HTTP response info, and getEncodedParams turns the base set into Base64 JSON, optionally passed
 * through SecureTokenCodec. Advertising ids come from fetchAdInfo, either synchronously through
 * getAdInfo or on the task queue through loadAdInfo, which stores the result in adInfoRef for
 * later buildParams calls.
 */
package app.tracking;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.applovin.impl.adview.c;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class DeviceSignals {
    /**
     * Application context taken from the SdkController; every system-service, content-resolver and
     * package lookup in this class goes through it.
     */
    private final Context context;
    private final SdkController sdk;
    /**
     * Static, so shared by every instance: fillData asks PackageManager again only when the
     * configured package name differs, ignoring case, from the one stored here.
     */
    private static String cachedPackageName;
    private static int cachedVersionCode;
    /**
     * Synchronized map keyed by class that holds at most one DeviceData and one AppInfo, so their
     * fixed parts are computed once per instance; callers then share those same mutable objects.
     */
    private final Map<Class, Object> instanceCache;
    private final SdkLogger logger;
    /**
     * Latest result of the background task started by loadAdInfo; it stays null until that task
     * first completes. It is atomic because the queue thread writes it while buildParams reads it.
     */
    private final AtomicReference<AdInfo> adInfoRef = new AtomicReference<>();

    /**
     * Rejects a null controller before dereferencing it; the logger and context are read from it
     * once and kept.
     */
    protected DeviceSignals(SdkController sdk) {
        if (sdk == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.sdk = sdk;
        this.logger = sdk.getLogTrace();
        this.context = sdk.getAppContext();
        this.instanceCache = Collections.synchronizedMap(new HashMap());
    }

    /**
     * Returns true only when PermissionChecker reports 0, which is
     * PackageManager.PERMISSION_GRANTED. A null permission name or a missing context throws
     * instead of returning false.
     */
    private boolean hasPermission(String str) {
        if (str == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else if (this.context != null) {
            return PermissionChecker.checkPermission(str, this.context.getPackageName(), this.context.getPackageManager()) == 0;
        } else {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
    }

    /**
     * Passes each of the nine decoded paths through decrypt and returns true at the first path
     * that exists on disk. Exceptions from File are not caught here; isRooted catches them.
     */
    private boolean hasSuBinary() {
        String[] encodedPaths = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        for (String decrypt : encodedPaths) {
            if (new File(decrypt(decrypt)).exists()) {
                return true;
            }
        }
        return false;
    }

    // XORs every character with each entry of the key, from the last entry to the first.
    private String decrypt(String str) {
        int j;
        int len = str.length();
        int[] keyBuffer = {};
        char[] plaintext = new char[len];
        // Every output character depends only on the input character at the same index, so length
        // is kept. XOR is its own inverse, so running the same pass twice restores the input, and
        // the order of key entries does not change the result.
        for (int i = 0; i < len; i++) {
            plaintext[i] = str.charAt(i);
            for (j = 9; j >= 0; j--) {
                plaintext[i] = (char) (plaintext[i] ^ keyBuffer[j]);
            }
        }
        return new String(plaintext);
    }

    /**
     * Reads a float from Settings.System; when the setting does not exist, the error is logged and
     * -1.0f is returned as the not-found marker, which getDeviceInfo stores as settingScale.
     */
    private float getFloatSetting() {
        try {
            return Settings.System.getFloat(this.context.getContentResolver(), StringDecoder.decode(""));
        } catch (Settings.SettingNotFoundException e) {
            this.logger.printErrorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return -1.0f;
        }
    }

    /**
     * True if any of the four Build strings starts with a prefix from its own configured list;
     * evaluation stops at the first match, so later lists are not read.
     */
    private boolean isEmulator() {
        return startsWithAny(Build.DEVICE, ConfigKey.prefText224) || startsWithAny(Build.HARDWARE, ConfigKey.prefText223) || startsWithAny(Build.MANUFACTURER, ConfigKey.prefText225) || startsWithAny(Build.MODEL, ConfigKey.prefText226);
    }

    /**
     * Detection works by checking that a decoded class name can be loaded, not by asking the
     * platform.
     */
    private boolean hasPlayServices() {
        return AdUtils.isClassAvailable(StringDecoder.decode(""));
    }

    /**
     * The feature name is picked by API level before decoding; fillData stores the answer as
     * isTelevision.
     */
    private boolean hasSystemFeature2() {
        return this.context.getPackageManager().hasSystemFeature(StringDecoder.decode(DeviceUtils3.isLollipopOrLater() ? "" : ""));
    }

    /**
     * Uses the zone offset at the current instant, so daylight saving is included, and rounds to
     * one decimal hour. Example: +5:30 is 19,800,000 ms; times 10 over 3,600,000 gives 55, and 55
     * / 10 = 5.5. A -3:00 zone gives -30 and then -3.0.
     */
    private double getTimezoneOffsetHours() {
        TimeZone timeZone = TimeZone.getDefault();
        double offset = (double) timeZone.getOffset(new Date().getTime());
        Double.isNaN(offset);
        double roundedTens = (double) Math.round((offset * 10.0d) / 3600000.0d);
        Double.isNaN(roundedTens);
        return roundedTens / 10.0d;
    }

    /**
     * The result comes from AdUtils.getOrientation, not from any network check: the values 1 and 2
     * each map to their own decoded string, and any other value, including 0, falls back to the
     * string decoded first.
     */
    private String getConnectionType() {
        String str = StringDecoder.decode("");
        switch (AdUtils.getOrientation(this.context)) {
            case 1:
                return StringDecoder.decode("");
            case 2:
                return StringDecoder.decode("");
            default:
                return str;
        }
    }

    private boolean hasTestKeys() {
        StringDecoder.decode("");
        // Build.TAGS can be null, which the null check turns into false rather than an exception.
        String buildTags = Build.TAGS;
        boolean hasTestKeys = buildTags != null && buildTags.contains(decrypt(StringDecoder.decode("")));
        return hasTestKeys;
    }

    /**
     * No extra parameters, false for the flag that buildParams writes as-is, and true so the
     * advertising data is taken from adInfoRef when available.
     */
    private Map<String, String> getBaseParams() {
        return buildParams(null, false, true);
    }

    /**
     * Any Throwable from the test-keys or su-path checks is swallowed and counts as not rooted.
     */
    private boolean isRooted() {
        boolean isRooted = false;
        try {
            if (hasTestKeys() || hasSuBinary()) {
                isRooted = true;
            }
        } catch (Throwable e) {}
        return isRooted;
    }

    /**
     * Makes a blocking call to the Play Services advertising-id client. When the library is
     * missing or the call fails, a default AdInfo with an empty id and limitAdTracking false is
     * returned, so this method never returns null.
     */
    private AdInfo fetchAdInfo() {
        AdInfo adInfo;
        if (hasPlayServices()) {
            try {
                adInfo = new AdInfo();
                AdvertisingIdClient.Info adInfoProvider = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
                adInfo.limitAdTracking = adInfoProvider.isLimitAdTrackingEnabled();
                adInfo.adId = adInfoProvider.getId();
                return adInfo;
            } catch (Throwable th) {
                this.logger.printErrorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), th);
            }
        } else {
            SdkLogger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return new AdInfo();
    }

    /**
     * Does not block: it queues AdFetchTask2 with the default postback type, and the callback just
     * replaces adInfoRef, which buildParams reads on its next call.
     */
    public void loadAdInfo() {
        this.sdk.getTaskQueue().submit(new AdFetchTask2(this.sdk, new AdFetchTask2.Callback2() {
            @Override
            public void onComplete(AdInfo adInfo) {
                DeviceSignals.this.adInfoRef.set(adInfo);
            }
        }), AdZoneType.PostbackCallback.DEFAULT);
    }

    /**
     * registerReceiver with a null receiver returns the current sticky intent without registering
     * anything. Level becomes a percentage, e.g. level 45 of scale 50 gives 90. A level or scale
     * of zero or below, or no intent, gives -1; status is -1 when there is no intent.
     */
    private BatteryInfo getBatteryInfo() {
        BatteryInfo batteryInfo = new BatteryInfo();
        Intent batteryIntent = this.context.registerReceiver(null, new IntentFilter(StringDecoder.decode("")));
        int level = batteryIntent != null ? batteryIntent.getIntExtra(StringDecoder.decode(""), -1) : -1;
        int scale = batteryIntent != null ? batteryIntent.getIntExtra(StringDecoder.decode(""), -1) : -1;
        if (level <= 0 || scale <= 0) {
            batteryInfo.level = -1;
        } else {
            batteryInfo.level = (int) ((((float) level) / ((float) scale)) * 100.0f);
        }
        batteryInfo.status = batteryIntent != null ? batteryIntent.getIntExtra(StringDecoder.decode(""), -1) : -1;
        return batteryInfo;
    }

    /**
     * The Secure string setting is read with null turned into empty and then split, and five
     * decoded tokens are tested for membership, setting bits 256, 512, 2, 128 and 4. Bits 8 and 16
     * come from Secure int settings, 32 and 64 only on Lollipop or later, and bit 1 is never set
     * here.
     */
    private long getDeviceFlags() {
        List<String> parts = Arrays.asList(StringUtils.nullToEmpty(Settings.Secure.getString(this.context.getContentResolver(), StringDecoder.decode(""))).split(StringDecoder.decode("")));
        long flags = parts.contains(StringDecoder.decode("")) ? 256 : 0;
        if (parts.contains(StringDecoder.decode(""))) {
            flags |= 512;
        }
        if (parts.contains(StringDecoder.decode(""))) {
            flags |= 2;
        }
        if (parts.contains(StringDecoder.decode(""))) {
            flags |= 128;
        }
        if (parts.contains(StringDecoder.decode(""))) {
            flags |= 4;
        }
        // Mask 48 (0x30) is Configuration.UI_MODE_NIGHT_MASK and 32 (0x20) is UI_MODE_NIGHT_YES,
        // so bit 1024 means night mode. Example: night mode plus the first token gives 256 | 1024
        // = 1280.
        if ((this.context.getResources().getConfiguration().uiMode & 48) == 32) {
            flags |= 1024;
        }
        if (isSettingEnabled(StringDecoder.decode(""))) {
            flags |= 8;
        }
        if (isSettingEnabled(StringDecoder.decode(""))) {
            flags |= 16;
        }
        if (DeviceUtils3.isLollipopOrLater()) {
            if (isSettingEnabled(StringDecoder.decode(""))) {
                flags |= 32;
            }
            if (isSettingEnabled(StringDecoder.decode(""))) {
                flags |= 64;
            }
        }
        return flags;
    }

    /**
     * Only a stored value of exactly 1 counts as enabled; a missing setting, 0 or any other number
     * gives false.
     */
    private boolean isSettingEnabled(String str) {
        boolean isEnabled = false;
        try {
            if (Settings.Secure.getInt(this.context.getContentResolver(), str) == 1) {
                isEnabled = true;
            }
            return isEnabled;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns null only when there is no AudioManager; otherwise it returns a possibly empty
     * string of output names. On API 23 or later, 2 is AudioManager.GET_DEVICES_OUTPUTS and each
     * device type is named by getTypeName; older versions only check the wired headset and A2DP
     * state.
     */
    private String getAudioOutputs() {
        AudioManager audioManager = (AudioManager) this.context.getSystemService(StringDecoder.decode(""));
        if (audioManager == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        if (DeviceUtils3.isMarshmallowOrLater()) {
            for (AudioDeviceInfo device : audioManager.getDevices(2)) {
                String typeNameString = getTypeName(device.getType());
                // Types that getTypeName does not map come back null and are skipped, so they
                // leave no empty entry or separator behind.
                if (!TextUtils.isEmpty(typeNameString)) {
                    builder.append(typeNameString);
                    builder.append(StringDecoder.decode(""));
                }
            }
        } else {
            if (audioManager.isWiredHeadsetOn()) {
                builder.append(StringDecoder.decode(""));
                builder.append(StringDecoder.decode(""));
            }
            if (audioManager.isBluetoothA2dpOn()) {
                builder.append(StringDecoder.decode(""));
            }
        }
        // Strips one trailing comma left by the loop. Only a ',' is checked, so the trim depends
        // on the decoded separator being a comma.
        if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ',') {
            builder.deleteCharAt(builder.length() - 1);
        }
        String audioOutputs = builder.toString();
        // An empty result is logged at debug level but still returned; fillData stores
        // audioOutputs only when it is non-empty.
        if (TextUtils.isEmpty(audioOutputs)) {
            this.logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return audioOutputs;
    }

    /**
     * The cases follow AudioDeviceInfo type constants: 1 built-in earpiece, 2 built-in speaker, 3
     * and 4 wired headset and headphones, 5, 6, 11, 12, 13 and 19 line, USB, dock and aux outputs,
     * 8 Bluetooth A2DP, 9 and 10 HDMI and HDMI ARC. Any other type, such as 7, returns null.
     */
    private String getTypeName(int type) {
        String name;
        switch (type) {
            case 1:
                name = "" ;
                break;
            case 2:
                name = "" ;
                break;
            case 3:
            case 4:
                name = "" ;
                break;
            case 5:
            case 6:
            case 11:
            case 12:
            case 13:
            case 19:
                name = "" ;
                break;
            case 8:
                name = "" ;
                break;
            case 9:
            case 10:
                name = "" ;
                break;
            default:
                return null;
        }
        return StringDecoder.decode(name);
    }

    /**
     * Returns a new map on each call. getDeviceInfo runs first, so the changing device fields are
     * refreshed. The flag z is written as-is, and z2 chooses where advertising data comes from.
     * The caller's map is applied near the end, so it overrides earlier keys but not the request
     * UUID or the last-response entries added after it.
     */
    public Map<String, String> buildParams(Map<String, String> map, boolean z, boolean z2) {
        AdInfo adInfo;
        Map<String, String> params = new HashMap();
        DeviceData deviceData = getDeviceInfo();
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceData.manufacturer));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceData.brand));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceData.hardware));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.sdkVersion));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceData.networkOperator));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceData.simCountry));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceData.locale.toString()));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceData.model));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceData.osVersion));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceData.platform));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(deviceData.device));
        params.put(StringDecoder.decode(""), deviceData.connectionType);
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.timezoneOffset));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.hasPlayServices));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.versionCode));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.density));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.densityDpi));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.xdpi));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.ydpi));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.screenSize));
        params.put(StringDecoder.decode(""), StringUtils.booleanToString(deviceData.isEmulator));
        params.put(StringDecoder.decode(""), StringUtils.booleanToString(deviceData.hasGyroscope));
        params.put(StringDecoder.decode(""), StringUtils.booleanToString(deviceData.isTablet));
        params.put(StringDecoder.decode(""), StringUtils.booleanToString(deviceData.isTelevision));
        params.put(StringDecoder.decode(""), StringUtils.booleanToString(deviceData.isDebuggable));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.powerSaveMode));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.freeDiskSpace));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.totalDiskSpace));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.memoryState.availMem));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.memoryState.totalMem));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.memoryState.threshold));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.memoryState.lowMemory));
        params.put(StringDecoder.decode(""), StringUtils.booleanToString(deviceData.isRooted));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.volume));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.brightness));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.flags));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.settingScale));
        AdUtils.putIfNotEmpty(StringDecoder.decode(""), StringUtils.urlEncode(deviceData.sessionId), params);
        AdUtils.putIfNotEmpty(StringDecoder.decode(""), StringUtils.urlEncode(deviceData.audioOutputs), params);
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.bootTime));
        params.put(StringDecoder.decode(""), String.valueOf(deviceData.trackingState));
        // Sensor readings are sent only when positive; zero or negative values leave the keys out.
        if (deviceData.sensorX > 0) {
            params.put(StringDecoder.decode(""), String.valueOf(deviceData.sensorX));
        }
        if (deviceData.sensorY > 0) {
            params.put(StringDecoder.decode(""), String.valueOf(deviceData.sensorY));
        }
        // battery is null when fillData's battery setting is off, so both battery keys are then
        // left out.
        BatteryInfo batteryInfo = deviceData.battery;
        if (batteryInfo != null) {
            params.put(StringDecoder.decode(""), String.valueOf(batteryInfo.status));
            params.put(StringDecoder.decode(""), String.valueOf(batteryInfo.level));
        }
        if (deviceData.isGooglePlayInstalled != null) {
            params.put(StringDecoder.decode(""), deviceData.isGooglePlayInstalled.toString());
        }
        if (deviceData.isAmazonAppstoreInstalled != null) {
            params.put(StringDecoder.decode(""), deviceData.isAmazonAppstoreInstalled.toString());
        }
        if (deviceData.isSamsungAppsInstalled != null) {
            params.put(StringDecoder.decode(""), deviceData.isSamsungAppsInstalled.toString());
        }
        // Screen size is fetched again here rather than taken from the cached DeviceData, so it
        // reflects the current size.
        Point screenSize = DeviceUtils3.getScreenSize(this.context);
        params.put(StringDecoder.decode(""), Integer.toString(screenSize.x));
        params.put(StringDecoder.decode(""), Integer.toString(screenSize.y));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), this.sdk.getSetting(ConfigKey.prefText004));
        params.put(StringDecoder.decode(""), AppLovinSdk.VERSION);
        params.put(StringDecoder.decode(""), Integer.toString(131));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        AppInfo appInfo = getAppInfo();
        String versionName = appInfo.versionName;
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(versionName));
        params.put(StringDecoder.decode(""), Long.toString(appInfo.lastUpdated));
        params.put(StringDecoder.decode(""), String.valueOf(appInfo.sdkKey));
        params.put(StringDecoder.decode(""), String.valueOf(appInfo.appKey));
        params.put(StringDecoder.decode(""), appInfo.installer);
        params.put(StringDecoder.decode(""), String.valueOf(appInfo.debugEnabled));
        params.put(StringDecoder.decode(""), String.valueOf(appInfo.testMode));
        AdUtils.putIfNotEmpty(StringDecoder.decode(""), StringUtils.urlEncode(this.sdk.getAppSettingsJson()), params);
        params.put(StringDecoder.decode(""), RequestUtils.getConnectionType(this.sdk));
        AdUtils.putIfNotEmpty(StringDecoder.decode(""), this.sdk.getSetting(ConfigKey.prefText213), params);
        params.put(StringDecoder.decode(""), String.valueOf(z));
        params.put(StringDecoder.decode(""), String.valueOf(this.sdk.isFirstLaunch()));
        params.put(StringDecoder.decode(""), String.valueOf(!this.sdk.isVerboseLogging()));
        // The SDK key is added only when prefFlag258 is false.
        if (!this.sdk.getSetting(ConfigKey.prefFlag258).booleanValue()) {
            params.put(StringDecoder.decode(""), this.sdk.getSdkKey());
        }
        params.put(StringDecoder.decode(""), this.sdk.getSetting(ConfigKey.prefText008));
        params.put(StringDecoder.decode(""), this.sdk.getSetting(ConfigKey.prefText009));
        params.put(StringDecoder.decode(""), this.sdk.getSetting(ConfigKey.prefText010));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(this.sdk.getSetting(ConfigKey.prefText011)));
        String pluginVersion = this.sdk.getStringSetting(SettingKey.KEY_STRING_16);
        AdUtils.putIfNotEmpty(StringDecoder.decode(""), StringUtils.urlEncode(pluginVersion), params);
        params.put(StringDecoder.decode(""), Boolean.toString(DeviceUtils3.hasPermission(StringDecoder.decode(""), this.context)));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // The six event counters are sent only when prefFlag239 is enabled.
        if (this.sdk.getSetting(ConfigKey.prefFlag239).booleanValue()) {
            CounterStore adMonitor = this.sdk.getAdMonitor();
            params.put(StringDecoder.decode(""), String.valueOf(adMonitor.getCount(EventCategory.type02)));
            params.put(StringDecoder.decode(""), String.valueOf(adMonitor.getCount(EventCategory.type04)));
            params.put(StringDecoder.decode(""), String.valueOf(adMonitor.getCount(EventCategory.type08)));
            params.put(StringDecoder.decode(""), String.valueOf(adMonitor.getCount(EventCategory.type15)));
            params.put(StringDecoder.decode(""), String.valueOf(adMonitor.getCount(EventCategory.type09)));
            params.put(StringDecoder.decode(""), String.valueOf(adMonitor.getCount(EventCategory.type13)));
        }
        params.put(StringDecoder.decode(""), StringUtils.hashShort(this.context.getPackageName()));
        // With z2 and a cached value, that value is used and a refresh is queued for later calls.
        // With no cached value on the main thread, an empty AdInfo is used and a marker entry set
        // to true is added, so the main thread does not reach the session tracker here. Off the
        // main thread, and whenever z2 is false, the session tracker supplies the value.
        if (z2) {
            adInfo = this.adInfoRef.get();
            if (adInfo != null) {
                loadAdInfo();
            } else if (AdUtils.isMainThread()) {
                adInfo = new AdInfo();
                params.put(StringDecoder.decode(""), Boolean.toString(true));
            } else {
                adInfo = this.sdk.getSessionTracker().getAdInfo();
            }
        } else {
            adInfo = this.sdk.getSessionTracker().getAdInfo();
        }
        String advertisingId = adInfo.adId;
        // The id key is left out when the id is empty, for example after getAdInfo clears it;
        // limitAdTracking is always written.
        if (StringUtils.isNotEmpty(advertisingId)) {
            params.put(StringDecoder.decode(""), advertisingId);
        }
        boolean limitAdTracking = adInfo.limitAdTracking;
        params.put(StringDecoder.decode(""), Boolean.toString(limitAdTracking));
        if (this.sdk.getSetting(ConfigKey.prefFlag206).booleanValue()) {
            AdUtils.putIfNotEmpty(StringDecoder.decode(""), this.sdk.getSessionId(), params);
        }
        if (this.sdk.getSetting(ConfigKey.prefFlag209).booleanValue()) {
            params.put(StringDecoder.decode(""), this.sdk.getUserId());
        }
        if (this.sdk.getSetting(ConfigKey.prefFlag211).booleanValue()) {
            params.put(StringDecoder.decode(""), this.sdk.getCountryCode());
        }
        if (map != null) {
            params.putAll(map);
        }
        // A fresh random UUID per call, added after the caller's map so it cannot be overridden.
        params.put(StringDecoder.decode(""), UUID.randomUUID().toString());
        HttpRequester.ResponseInfo lastResponseInfo = this.sdk.getBackgroundTracker().getLastInfo();
        // The four timing and size entries appear only after the background tracker has stored a
        // response.
        if (lastResponseInfo != null) {
            params.put(StringDecoder.decode(""), String.valueOf(lastResponseInfo.getCreatedAt()));
            params.put(StringDecoder.decode(""), lastResponseInfo.getUrl());
            params.put(StringDecoder.decode(""), String.valueOf(lastResponseInfo.getDuration()));
            params.put(StringDecoder.decode(""), String.valueOf(lastResponseInfo.getSize()));
        }
        return params;
    }

    /**
     * Mutates and returns the given object, creating one when null. Because getDeviceInfo passes
     * its cached instance, a field skipped by a disabled setting keeps whatever an earlier call
     * stored, while battery is set back to null when its setting is off.
     */
    private DeviceData fillData(DeviceData deviceData) {
        if (deviceData == null) {
            deviceData = new DeviceData();
        }
        deviceData.isGooglePlayInstalled = Boolean.valueOf(BooleanSettings.getTertiaryFlag(this.context));
        deviceData.isAmazonAppstoreInstalled = Boolean.valueOf(BooleanSettings.getStoredFlag(this.context));
        deviceData.isSamsungAppsInstalled = Boolean.valueOf(BooleanSettings.getSecondaryFlag(this.context));
        deviceData.battery = this.sdk.getSetting(ConfigKey.prefFlag214).booleanValue() ? getBatteryInfo() : null;
        if (this.sdk.getSetting(ConfigKey.prefFlag227).booleanValue()) {
            deviceData.isRooted = isRooted();
        }
        AudioManager audioManager = (AudioManager) this.context.getSystemService(StringDecoder.decode(""));
        if (audioManager != null) {
            float floatValue = this.sdk.getSetting(ConfigKey.prefRatio228).floatValue();
            // Stream 3 is AudioManager.STREAM_MUSIC; its raw step count is scaled by the
            // configured ratio and truncated, e.g. 7 steps with a ratio of 10 gives 70.
            deviceData.volume = (int) (((float) audioManager.getStreamVolume(3)) * floatValue);
        }
        try {
            // Maps the 0–255 system brightness to a percentage by truncation: 128 gives 50
            // (50.19). A missing setting is logged and the previous brightness is kept.
            deviceData.brightness = (int) ((((float) Settings.System.getInt(this.context.getContentResolver(), StringDecoder.decode(""))) / 255.0f) * 100.0f);
        } catch (Settings.SettingNotFoundException e2) {
            this.logger.printErrorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), e2);
        }
        if (this.sdk.getSetting(ConfigKey.prefFlag229).booleanValue()) {
            String sessionId = c.www(this.sdk.getSetting(ConfigKey.prefNumber230).longValue());
            // Only a non-empty result replaces sessionId, so an empty one keeps the previous
            // value.
            if (StringUtils.isNotEmpty(sessionId)) {
                deviceData.sessionId = sessionId;
            }
        }
        // Free and total bytes of the data partition; if either call throws, both are set to -1.
        if (this.sdk.getSetting(ConfigKey.prefFlag218).booleanValue()) {
            try {
                deviceData.freeDiskSpace = Environment.getDataDirectory().getFreeSpace();
                deviceData.totalDiskSpace = Environment.getDataDirectory().getTotalSpace();
            } catch (Throwable th) {
                deviceData.freeDiskSpace = -1;
                deviceData.totalDiskSpace = -1;
                this.logger.printErrorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), th);
            }
        }
        if (this.sdk.getSetting(ConfigKey.prefFlag219).booleanValue()) {
            ActivityManager activityManager = (ActivityManager) this.context.getSystemService(StringDecoder.decode(""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            // Without an ActivityManager, MemoryState keeps its earlier values, which are -1 and
            // false on a new object.
            if (activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
                deviceData.memoryState.availMem = memoryInfo.availMem;
                deviceData.memoryState.lowMemory = memoryInfo.lowMemory;
                deviceData.memoryState.threshold = memoryInfo.threshold;
                deviceData.memoryState.totalMem = memoryInfo.totalMem;
            }
        }
        // The name is stored before the lookup. If getPackageInfo throws, the cached code becomes
        // 0 and this call's versionCode is left unchanged, while later calls with the same name
        // skip the lookup and read 0.
        String targetPkg = this.sdk.getSetting(ConfigKey.prefText233);
        if (!targetPkg.equalsIgnoreCase(cachedPackageName)) {
            try {
                cachedPackageName = targetPkg;
                deviceData.versionCode = this.context.getPackageManager().getPackageInfo(targetPkg, 0).versionCode;
                cachedVersionCode = deviceData.versionCode;
            } catch (Throwable th2) {
                cachedVersionCode = 0;
            }
        } else {
            deviceData.versionCode = cachedVersionCode;
        }
        if (this.sdk.getSetting(ConfigKey.prefFlag215).booleanValue()) {
            deviceData.isTablet = AppLovinSdkUtils.isTablet(this.context);
        }
        if (this.sdk.getSetting(ConfigKey.prefFlag216).booleanValue()) {
            deviceData.isTelevision = hasSystemFeature2();
        }
        if (this.sdk.getSetting(ConfigKey.prefFlag217).booleanValue()) {
            String audioOutputs = getAudioOutputs();
            if (!TextUtils.isEmpty(audioOutputs)) {
                deviceData.audioOutputs = audioOutputs;
            }
        }
        deviceData.connectionType = getConnectionType();
        if (this.sdk.getSetting(ConfigKey.prefFlag220).booleanValue()) {
            deviceData.isDebuggable = AdUtils.hasVirtualInterface();
        }
        // powerSaveMode stays at its default -1 below Lollipop or when no PowerManager is
        // returned; otherwise it is 1 or 0.
        if (DeviceUtils3.isLollipopOrLater()) {
            PowerManager powerManager = (PowerManager) this.context.getSystemService(StringDecoder.decode(""));
            if (powerManager != null) {
                deviceData.powerSaveMode = powerManager.isPowerSaveMode() ? 1 : 0;
            }
        }
        // Both sensor readings need their setting and a non-null startup helper; otherwise the
        // fields keep earlier values.
        if (this.sdk.getSetting(ConfigKey.prefFlag234).booleanValue() && this.sdk.getStartupHelper() != null) {
            deviceData.sensorX = this.sdk.getStartupHelper().getShakeIntensity();
        }
        if (this.sdk.getSetting(ConfigKey.prefFlag235).booleanValue() && this.sdk.getStartupHelper() != null) {
            deviceData.sensorY = this.sdk.getStartupHelper().getTiltDegrees();
        }
        deviceData.trackingState = this.sdk.getSdkEvents().getRingerMode();
        return deviceData;
    }

    /**
     * Fields set inside this block are computed once and then frozen in the cached object;
     * fillData runs on every call after it. Callers therefore all get the same mutable DeviceData
     * instance.
     */
    public DeviceData getDeviceInfo() {
        DeviceData data = (DeviceData) this.instanceCache.get(DeviceData.class);
        if (data == null) {
            data = new DeviceData();
            data.locale = Locale.getDefault();
            data.model = Build.MODEL;
            data.osVersion = Build.VERSION.RELEASE;
            data.platform = StringDecoder.decode("");
            data.manufacturer = Build.MANUFACTURER;
            data.brand = Build.BRAND;
            data.hardware = Build.HARDWARE;
            data.sdkVersion = Build.VERSION.SDK_INT;
            data.device = Build.DEVICE;
            data.timezoneOffset = getTimezoneOffsetHours();
            data.isEmulator = isEmulator();
            data.hasPlayServices = hasPlayServices();
            SensorManager sensorManager = (SensorManager) this.context.getSystemService(StringDecoder.decode(""));
            if (sensorManager != null) {
                // Sensor type 4 is Sensor.TYPE_GYROSCOPE; hasGyroscope stays false when there is
                // no SensorManager.
                data.hasGyroscope = sensorManager.getDefaultSensor(4) != null;
            }
            // Telephony values are read only when hasPermission grants the decoded permission;
            // otherwise simCountry and networkOperator stay null.
            if (hasPermission(StringDecoder.decode(""))) {
                TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(StringDecoder.decode(""));
                if (telephonyManager != null) {
                    // Upper-casing with Locale.ENGLISH keeps the country code the same under
                    // locales with special case rules, such as Turkish dotted and dotless i.
                    data.simCountry = telephonyManager.getSimCountryIso().toUpperCase(Locale.ENGLISH);
                    String str = telephonyManager.getNetworkOperatorName();
                    try {
                        // The operator name is URL-encoded with a decoded charset name; if that
                        // charset is not supported, the raw name is kept.
                        data.networkOperator = URLEncoder.encode(str, StringDecoder.decode(""));
                    } catch (UnsupportedEncodingException e) {
                        data.networkOperator = str;
                    }
                }
            }
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            data.density = displayMetrics.density;
            data.densityDpi = displayMetrics.densityDpi;
            data.xdpi = displayMetrics.xdpi;
            data.ydpi = displayMetrics.ydpi;
            // Diagonal in pixels divided by xdpi gives inches, using only xdpi. Example: 1080×1920
            // gives sqrt(1,166,400 + 3,686,400) ≈ 2202.9 px, and at xdpi 440 that is ≈ 5.0.
            Point screenSize = DeviceUtils3.getScreenSize(this.context);
            double xInches = Math.pow((double) screenSize.x, 2.0d);
            double yInches = Math.pow((double) screenSize.y, 2.0d);
            double sizeInches = Math.sqrt(xInches + yInches);
            double averageXYDpi = (double) data.xdpi;
            Double.isNaN(averageXYDpi);
            data.screenSize = sizeInches / averageXYDpi;
            if (this.sdk.getSetting(ConfigKey.prefFlag221).booleanValue()) {
                data.flags = getDeviceFlags();
            }
            if (this.sdk.getSetting(ConfigKey.prefFlag222).booleanValue()) {
                data.settingScale = getFloatSetting();
            }
            // Wall-clock time minus time since boot gives the boot instant in epoch milliseconds;
            // it is frozen at the first call, so a later clock change is not reflected.
            data.bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            this.instanceCache.put(DeviceData.class, data);
        }
        return fillData(data);
    }

    /**
     * Blocks on fetchAdInfo. When prefFlag205 is off, the fetched value is replaced by an empty
     * AdInfo; when it is on and limit-ad-tracking is set, the id is cleared unless prefFlag204 is
     * on. It also sets debugEnabled on the cached AppInfo, true only for a non-empty id found
     * among the test-device advertising ids.
     */
    public AdInfo getAdInfo() {
        AdInfo adInfo = fetchAdInfo();
        if (this.sdk.getSetting(ConfigKey.prefFlag205).booleanValue()) {
            if (adInfo.limitAdTracking && !this.sdk.getSetting(ConfigKey.prefFlag204).booleanValue()) {
                adInfo.adId = "";
            }
        } else {
            adInfo = new AdInfo();
        }
        getAppInfo().debugEnabled = StringUtils.isNotEmpty(adInfo.adId) ? this.sdk.getSettings().getTestDeviceAdvertisingIds().contains(adInfo.adId) : false;
        return adInfo;
    }

    /**
     * Built once and then cached; getAdInfo later changes debugEnabled on this same instance.
     * lastUpdated is the APK file's modification time, which File.lastModified reports as 0 if the
     * file cannot be read. A PackageManager failure is swallowed, leaving installer and
     * versionName as empty strings.
     */
    public AppInfo getAppInfo() {
        AppInfo appInfo = (AppInfo) this.instanceCache.get(AppInfo.class);
        if (appInfo != null) {
            return appInfo;
        }
        ApplicationInfo applicationInfo = this.context.getApplicationInfo();
        long lastUpdated = new File(applicationInfo.sourceDir).lastModified();
        PackageManager packageManager = this.context.getPackageManager();
        String installer = null;
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
            installer = packageManager.getInstallerPackageName(applicationInfo.packageName);
        } catch (Throwable th) {
        }
        appInfo = new AppInfo();
        appInfo.packageName = applicationInfo.packageName;
        appInfo.installer = installer == null ? "" : installer;
        appInfo.lastUpdated = lastUpdated;
        appInfo.appLabel = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        appInfo.versionName = packageInfo != null ? packageInfo.versionName : "";
        appInfo.sdkKey = AdUtils.getSettingOrEmpty(SettingKey.KEY_STRING_6, this.sdk);
        appInfo.appKey = AdUtils.getSettingOrEmpty(SettingKey.KEY_STRING_7, this.sdk);
        appInfo.testMode = AdUtils.isDebuggable(this.sdk);
        this.instanceCache.put(AppInfo.class, appInfo);

        return appInfo;
    }

    /**
     * Base params become a JSON object, are encoded with the default charset and Base64 NO_WRAP so
     * the token has no line breaks, and are passed through SecureTokenCodec with the SDK key and
     * server-adjusted time when prefFlag259 is on.
     */
    public String getEncodedParams() {
        String encodedAnalyticsInfo = Base64.encodeToString(new JSONObject(getBaseParams()).toString().getBytes(Charset.defaultCharset()), Base64.NO_WRAP);
        if (this.sdk.getSetting(ConfigKey.prefFlag259).booleanValue()) {
            long serverTime = AdUtils.getServerAdjustedTime(this.sdk);
            return SecureTokenCodec.encrypt(encodedAnalyticsInfo, this.sdk.getSdkKey(), serverTime);
        }
        return encodedAnalyticsInfo;
    }

    /**
     * Matching is case-sensitive; trimNonEmpty gets the configured list, and an empty list returns
     * false.
     */
    private boolean startsWithAny(String str, ConfigKey<String> configKey) {
        for (String prefix : CollectionUtils2.trimNonEmpty(this.sdk.getStringList(configKey))) {
            if (str.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The -1 defaults mean memory was not read, either because the setting was off or because
     * there was no ActivityManager.
     */
    public static class MemoryState {
        public long totalMem = -1;
        public long availMem = -1;
        public long threshold = -1;
        public boolean lowMemory = false;
    }

    public static class AppInfo {
        public String packageName;
        public String versionName;
        public String installer;
        public boolean debugEnabled;
        public String sdkKey;
        public String appKey;
        public boolean testMode;
        public long lastUpdated;
        public String appLabel;

        /**
         * Writes ten entries. appLabel is the only string not URL-encoded, and String.valueOf
         * turns a null sdkKey or appKey into the text null.
         */
        public Map<String, String> toMap() {
            Map<String, String> map = new HashMap(9);
            map.put(StringDecoder.decode(""), this.appLabel);
            map.put(StringDecoder.decode(""), StringUtils.urlEncode(this.versionName));
            map.put(StringDecoder.decode(""), StringUtils.urlEncode(this.packageName));
            map.put(StringDecoder.decode(""), StringUtils.urlEncode(this.installer));
            map.put(StringDecoder.decode(""), String.valueOf(this.sdkKey));
            map.put(StringDecoder.decode(""), String.valueOf(this.appKey));
            map.put(StringDecoder.decode(""), String.valueOf(this.testMode));
            map.put(StringDecoder.decode(""), String.valueOf(this.debugEnabled));
            map.put(StringDecoder.decode(""), String.valueOf(this.lastUpdated));
            map.put(StringDecoder.decode(""), AppLovinSdk.VERSION);
            return map;
        }
    }

    /**
     * getDeviceInfo sets the fixed fields once and fillData overwrites the changing ones, so one
     * instance mixes values taken at different times.
     */
    public static class DeviceData {
        public String sessionId;
        public Locale locale;
        public String model;
        public String brand;
        public String manufacturer;
        public String platform;
        public String osVersion;
        public String networkOperator;
        public String simCountry;
        public long totalDiskSpace;
        public long freeDiskSpace;
        public MemoryState memoryState = new MemoryState();
        public int sdkVersion;
        public String hardware;
        public String device;
        public String connectionType;
        public float density;
        public int densityDpi;
        public float xdpi;
        public float ydpi;
        public double screenSize;
        public boolean isEmulator;
        public boolean hasPlayServices;
        public boolean hasGyroscope;
        public double timezoneOffset;
        public Boolean isGooglePlayInstalled;
        public Boolean isAmazonAppstoreInstalled;
        public Boolean isSamsungAppsInstalled;
        public boolean isTablet;
        public boolean isTelevision;
        public boolean isDebuggable;
        public String audioOutputs;
        public long flags;
        public float settingScale;
        /**
         * -1 means unknown; fillData writes 1 for power-save on and 0 for off.
         */
        public int powerSaveMode = -1;
        public boolean isRooted;
        public int volume;
        public int brightness;
        public BatteryInfo battery;
        public int versionCode;
        public long bootTime;
        public int trackingState = RingerModeMonitor.ringerModeUnknown;
        public float sensorX;
        public float sensorY;

        /**
         * Requires locale to be set, as getDeviceInfo does, since locale.toString() is called
         * directly. Optional entries for audio outputs, sensors, session id, battery and the three
         * store flags are added only when present, matching the conditions used in buildParams.
         */
        public Map<String, String> toMap() {
            Map<String, String> map = new HashMap(64);
            map.put(StringDecoder.decode(""), StringUtils.urlEncode(this.platform));
            map.put(StringDecoder.decode(""), String.valueOf(this.sdkVersion));
            map.put(StringDecoder.decode(""), StringUtils.urlEncode(this.model));
            map.put(StringDecoder.decode(""), StringUtils.urlEncode(this.locale.toString()));
            map.put(StringDecoder.decode(""), StringUtils.urlEncode(this.manufacturer));
            map.put(StringDecoder.decode(""), StringUtils.urlEncode(this.brand));
            map.put(StringDecoder.decode(""), StringUtils.urlEncode(this.hardware));
            map.put(StringDecoder.decode(""), StringUtils.urlEncode(this.device));
            map.put(StringDecoder.decode(""), StringUtils.urlEncode(this.osVersion));
            map.put(StringDecoder.decode(""), this.connectionType);
            map.put(StringDecoder.decode(""), StringUtils.urlEncode(this.simCountry));
            map.put(StringDecoder.decode(""), StringUtils.urlEncode(this.networkOperator));
            map.put(StringDecoder.decode(""), String.valueOf(this.timezoneOffset));
            map.put(StringDecoder.decode(""), String.valueOf(this.hasPlayServices));
            map.put(StringDecoder.decode(""), String.valueOf(this.isRooted));
            map.put(StringDecoder.decode(""), String.valueOf(this.volume));
            map.put(StringDecoder.decode(""), String.valueOf(this.brightness));
            map.put(StringDecoder.decode(""), String.valueOf(this.isEmulator));
            map.put(StringDecoder.decode(""), String.valueOf(this.hasGyroscope));
            map.put(StringDecoder.decode(""), String.valueOf(this.isTablet));
            map.put(StringDecoder.decode(""), String.valueOf(this.isTelevision));
            map.put(StringDecoder.decode(""), String.valueOf(this.isDebuggable));
            map.put(StringDecoder.decode(""), String.valueOf(this.powerSaveMode));
            map.put(StringDecoder.decode(""), String.valueOf(this.freeDiskSpace));
            map.put(StringDecoder.decode(""), String.valueOf(this.totalDiskSpace));
            map.put(StringDecoder.decode(""), String.valueOf(this.memoryState.availMem));
            map.put(StringDecoder.decode(""), String.valueOf(this.memoryState.totalMem));
            map.put(StringDecoder.decode(""), String.valueOf(this.memoryState.threshold));
            map.put(StringDecoder.decode(""), String.valueOf(this.memoryState.lowMemory));
            map.put(StringDecoder.decode(""), String.valueOf(this.density));
            map.put(StringDecoder.decode(""), String.valueOf(this.densityDpi));
            map.put(StringDecoder.decode(""), String.valueOf(this.xdpi));
            map.put(StringDecoder.decode(""), String.valueOf(this.ydpi));
            map.put(StringDecoder.decode(""), String.valueOf(this.screenSize));
            map.put(StringDecoder.decode(""), String.valueOf(this.flags));
            map.put(StringDecoder.decode(""), String.valueOf(this.settingScale));
            map.put(StringDecoder.decode(""), String.valueOf(this.bootTime));
            map.put(StringDecoder.decode(""), String.valueOf(this.versionCode));
            map.put(StringDecoder.decode(""), String.valueOf(this.trackingState));
            if (StringUtils.isNotEmpty(this.audioOutputs)) {
                map.put(StringDecoder.decode(""), StringUtils.urlEncode(this.audioOutputs));
            }
            if (this.sensorX > 0) {
                map.put(StringDecoder.decode(""), String.valueOf(this.sensorX));
            }
            if (this.sensorY > 0) {
                map.put(StringDecoder.decode(""), String.valueOf(this.sensorY));
            }
            if (StringUtils.isNotEmpty(this.sessionId)) {
                map.put(StringDecoder.decode(""), StringUtils.urlEncode(this.sessionId));
            }
            if (this.battery != null) {
                map.put(StringDecoder.decode(""), String.valueOf(this.battery.status));
                map.put(StringDecoder.decode(""), String.valueOf(this.battery.level));
            }
            if (this.isGooglePlayInstalled != null) {
                map.put(StringDecoder.decode(""), this.isGooglePlayInstalled.toString());
            }
            if (this.isAmazonAppstoreInstalled != null) {
                map.put(StringDecoder.decode(""), this.isAmazonAppstoreInstalled.toString());
            }
            if (this.isSamsungAppsInstalled != null) {
                map.put(StringDecoder.decode(""), this.isSamsungAppsInstalled.toString());
            }
            return map;
        }
    }

    /**
     * -1 in either field means the battery intent or a usable level and scale was not available.
     */
    public static class BatteryInfo {
        public int status = -1;
        public int level = -1;
    }

    /**
     * adId starts as an empty string rather than null, so callers can test and read it without a
     * null check.
     */
    public static class AdInfo {
        public String adId = "";
        public boolean limitAdTracking;
    }
}
