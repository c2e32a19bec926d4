package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import org.json.JSONArray;

import java.util.Map;

/**
 * The apps ads led to, kept for the given number of seconds; when one of them is installed in that time, the
 * install is reported with the ad's record.
 */
class PackageInfoCache {
    private final Context context;
    private final long expireMillis;
    private final SharedPreferences prefs;

    PackageInfoCache(Context context, long expireSeconds) {
        this.context = context.getApplicationContext();
        this.expireMillis = expireSeconds * 1000;
        this.prefs = this.context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    void put(CacheRecord record) {
        prefs.edit().putString(record.key, new JSONArray().put(record.value).put(record.timestamp).toString()).apply();
    }

    void remove(String key) {
        CacheRecord record = get(key);
        if (record == null) {
            return;
        }
        prefs.edit().remove(key).apply();
        if (isExpired(record)) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(key, 0);
            DeviceInfoReporter.report(context, 1, record, info);
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    void prune() {
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            CacheRecord record = get(entry.getKey());
            if (record == null || isExpired(record)) {
                prefs.edit().remove(entry.getKey()).apply();
            }
        }
    }

    private boolean isExpired(CacheRecord record) {
        return System.currentTimeMillis() - record.timestamp > expireMillis;
    }

    private CacheRecord get(String key) {
        try {
            String stored = prefs.getString(key, null);
            if (stored == null) {
                return null;
            }
            JSONArray array = new JSONArray(stored);
            return new CacheRecord(key, array.optString(0), array.optLong(1));
        } catch (Exception e) {
            return null;
        }
    }
}
