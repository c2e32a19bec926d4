/*
 * Produces a device identifier that is kept in one private SharedPreferences file. getDeviceId
 * returns the stored id if present. Otherwise it takes the Android ID, which is cached under its
 * own key. If that is empty, it uses a random UUID that is generated once and cached. Whichever
 * value it picks is then stored as the id. getDeviceId is synchronized, so concurrent calls to it
 * cannot each pick and store a value; getAndroidId and getUuid are not synchronized.
 */
package app.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdProvider {
    private static final String legacyKey = StringDecoder.decode("");
    private static final String prefsName = StringDecoder.decode("");
    private static final String idKey = StringDecoder.decode("");
    private static final String androidIdKey = StringDecoder.decode("");
    private static final String uuidKey = StringDecoder.decode("");

    public static synchronized String getDeviceId(Context context) {
        String cached = readPref(context, idKey);
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        String androidId = getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            writePref(context, idKey, androidId);
            return androidId;
        }
        String uuid = getUuid(context);
        writePref(context, idKey, uuid);
        return uuid;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String androidId = readPref(context, androidIdKey);
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
            // An empty result from Settings.Secure is written back as well, so the isEmpty check
            // fails again on the next call and the lookup is repeated.
            writePref(context, androidIdKey, androidId);
        }
        return androidId;
    }

    public static String getUuid(Context context) {
        String uuid = readPref(context, uuidKey);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            writePref(context, uuidKey, uuid);
        }
        return uuid;
    }

    private static String readPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Defaulting to an empty string means a missing key reads as empty, which the callers'
        // TextUtils.isEmpty checks treat as not stored yet.
        return prefs.getString(key, "");
    }

    private static void writePref(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // apply() persists asynchronously but updates the in-memory preferences at once, so an
        // immediate readPref sees the new value.
        prefs.edit().putString(key, value).apply();
    }
}
