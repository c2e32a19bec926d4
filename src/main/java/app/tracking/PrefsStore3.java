/*
 * Thin wrapper over one named SharedPreferences file for long and float values. It opens the file
 * lazily through the SamplingSdk context, and every read or write is skipped or falls back to the
 * caller's default when the file cannot be opened or the call throws.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore3 {
    private String prefsName;
    private SharedPreferences prefs;

    public PrefsStore3(String prefsName) {
        this.prefsName = prefsName;
    }

    /**
     * Retries on every call while the result is null, for example when the SDK has no context yet.
     */
    private SharedPreferences getPrefs() {
        if (prefs == null) {
            try {
                Context context = SamplingSdk.getInstance().getContext();
                if (context != null) {
                    prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return prefs;
    }

    /**
     * Returns defaultValue when prefs are unavailable or the read throws, such as when the key
     * holds a different type.
     */
    public long getLong(String key, long defaultValue) {
        SharedPreferences prefs = getPrefs();
        long result = defaultValue;
        if (prefs != null) {
            try {
                result = prefs.getLong(key, defaultValue);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public void putLong5(String key, long value) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            try {
                // apply writes asynchronously, so the value is not yet on disk when this returns.
                prefs.edit().putLong(key, value).apply();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Same fallback behaviour as getLong.
     */
    public float getFloat(String key, float defaultValue) {
        SharedPreferences prefs = getPrefs();
        float result = defaultValue;
        if (prefs != null) {
            try {
                result = prefs.getFloat(key, defaultValue);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public void putFloat2(String key, float value) {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            try {
                prefs.edit().putFloat(key, value).apply();
            } catch (Exception e) {
            }
        }

    }

}
