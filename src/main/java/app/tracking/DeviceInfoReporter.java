/*
 * Builds a flat string map of app and device details and posts it as parameters to a report URL.
 * The details are package name, app version, OS release, advertising ID, mobile network code,
 * locale, screen density, the current time in seconds and two constant entries. report adds the
 * action code, plus an optional CacheRecord and optional install and update times. Nothing is sent
 * when the built URL is null or empty.
 */
package app.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

class DeviceInfoReporter {

    /**
     * Returns a new HashMap on every call and never null.
     */
    private static Map<String, String> collectInfo(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));

        String pkg = DeviceUtils.getPackageName(context);
        map.put(StringDecoder.decode(""), pkg);

        String version = DeviceUtils.getAppVersion(context);
        map.put(StringDecoder.decode(""), version);

        map.put(StringDecoder.decode(""), StringDecoder.decode(""));

        String sdkVersion = Build.VERSION.RELEASE;
        map.put(StringDecoder.decode(""), sdkVersion);

        String gaid = DeviceUtils.getAdvertisingId(context);
        map.put(StringDecoder.decode(""), gaid);

        // Despite the variable name, this holds the mobile network code.
        String advertisingId = DeviceUtils.getMobileNetworkCode(context);

        map.put(StringDecoder.decode(""), advertisingId);

        String locale = DeviceUtils.getLocale();
        map.put(StringDecoder.decode(""), locale);

        String density = String.valueOf(DeviceUtils.getScreenDensity(context));
        map.put(StringDecoder.decode(""), density);

        // Integer division drops the milliseconds, so 12,345 ms gives 12.
        long ts = System.currentTimeMillis() / 1000; // epoch seconds
        String event_ts = String.valueOf(ts);

        map.put(StringDecoder.decode(""), event_ts);
        return map;
    }

    /**
     * Passes null PackageInfo, so no install or update times are added.
     */
    public static void report(Context context, int action, CacheRecord record) {
        report(context, action, record, null);
    }

    public static void report(Context context, int action, CacheRecord record, PackageInfo info) {
        Map<String, String> map = collectInfo(context);

        if (map != null) {
            map.put(StringDecoder.decode(""), String.valueOf(action));
        }

        if (map != null && record != null) {
            map.put(StringDecoder.decode(""), record.key);
            map.put(StringDecoder.decode(""), record.value);
            map.put(StringDecoder.decode(""), String.valueOf(record.timestamp));
        }

        if (map != null && info != null) {
            // Both PackageInfo values are epoch milliseconds, sent as decimal text.
            map.put(StringDecoder.decode(""), String.valueOf(info.firstInstallTime));
            map.put(StringDecoder.decode(""), String.valueOf(info.lastUpdateTime));
        }

        String reportUrl = UrlUtils2.buildUrl(StringDecoder.decode(""));
        if (reportUrl != null && reportUrl.length() > 0) {
            HttpReporter.postWithParams(reportUrl + StringDecoder.decode(""), map);
        }
    }
}
