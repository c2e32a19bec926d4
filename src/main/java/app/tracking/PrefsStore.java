/*
 * Thin layer over one private SharedPreferences file whose name comes from StringDecoder, opened
 * once in the constructor and shared by every getter and setter. Each put builds a fresh editor
 * and calls apply, so later reads see the new value at once while the disk write happens in the
 * background.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistence wrapper for storing preferences in a key \ value fashion using the built in SharedPreferences provider
 * interface.
 */
public class PrefsStore {

    private SharedPreferences prefs;

    public PrefsStore(Context context) {

        // Goes through the application context, so any Context passed in opens the same app-wide
        // file.
        prefs = context.getApplicationContext().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key yields null rather than a default.
        return prefs.getString(key, null);
    }

    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
