package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

/** The Reporter's own settings: server time offset and sync state, request times, the upload interval and the experiment tags. */
final class PrefsStore4 {
    private static final String INTERVAL_KEY = "interval";
    private static PrefsStore4 instance;
    private final SharedPreferences prefs;

    private PrefsStore4(Context context) {
        prefs = context.getSharedPreferences("reporter", Context.MODE_PRIVATE);
    }

    static synchronized PrefsStore4 getInstance() {
        if (instance == null) {
            instance = new PrefsStore4(ContextHolder.getContext());
        }
        return instance;
    }

    long getRetryLong(String key) {
        return prefs.getLong(key, 0L);
    }

    void putRetryLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    long getStampLong(String key) {
        return prefs.getLong(key, 0L);
    }

    void putStampLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    long getCountLong(String key) {
        return prefs.getLong(key, 0L);
    }

    void putCountLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    long getTimeLong(String key) {
        return prefs.getLong(key, 0L);
    }

    void putTimeLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    long getDefaultLong() {
        return prefs.getLong(INTERVAL_KEY, 0L);
    }

    void putDefaultLong(long value) {
        prefs.edit().putLong(INTERVAL_KEY, value).apply();
    }

    String getToken(String key) {
        return prefs.getString(key, "");
    }

    void putPrefString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
