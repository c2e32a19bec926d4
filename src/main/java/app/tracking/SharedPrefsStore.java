/*
 * Reads and writes long and int values in one named private SharedPreferences file. A failed read
 * returns the caller's default instead of throwing, and a failed write is silently ignored.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A tiny helper on top of SharedPreferences to avoid repetitive boilerplate
 * and to keep get/set operations in one place.
 */
public final class SharedPrefsStore {
    private final String prefsName;
    private final SharedPreferences prefs;
    private final Context appContext;

    public SharedPrefsStore(Context ctx, String name) {
        NullChecks.checkParameter(ctx, StringDecoder.decode(""));
        NullChecks.checkParameter(name, StringDecoder.decode(""));
        this.prefsName = name;
        // The preferences are opened from the application context, so the store does not keep the
        // passed-in context; mode 0 is MODE_PRIVATE.
        Context application = ctx.getApplicationContext();
        NullChecks.checkExpression(application, StringDecoder.decode(""));
        this.appContext = application;
        this.prefs = this.appContext.getSharedPreferences(prefsName, 0);
    }

    public final long getLong(String key) {
        NullChecks.checkParameter(key, StringDecoder.decode(""));
        return getLongOrDefault(key, 0L);
    }

    public final long getLongOrDefault(String key, long defaultValue) {
        NullChecks.checkParameter(key, StringDecoder.decode(""));
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            try {
                // getLong throws ClassCastException when the key holds another type, such as an
                // int written by putInt4; that exception is caught and defaultValue is returned.
                return sharedPreferences.getLong(key, defaultValue);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public final void incrementLong(String key, long deltaMs) {
        NullChecks.checkParameter(key, StringDecoder.decode(""));
        // A missing key counts as 0, so incrementing an absent key by 250 stores 250.
        putLong4(key, getLong(key) + deltaMs);
    }

    public final void putLong4(String key, long value) {
        NullChecks.checkParameter(key, StringDecoder.decode(""));
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            try {
                // apply updates the in-memory values at once and writes to disk in the background,
                // so a following getLong sees the new value.
                sharedPreferences.edit().putLong(key, value).apply();
            } catch (Exception e) {
            }
        }
    }

    public final int getIntOrDefault(String key, int defaultValue) {
        NullChecks.checkParameter(key, StringDecoder.decode(""));
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            try {
                // Same fallback rules as getLongOrDefault, applied to int values.
                return sharedPreferences.getInt(key, defaultValue);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public final void putInt4(String key, int value) {
        NullChecks.checkParameter(key, StringDecoder.decode(""));
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            try {
                sharedPreferences.edit().putInt(key, value).apply();
            } catch (Exception e) {
            }
        }
    }
}
