/*
 * Process-wide singleton over one SharedPreferences file, created lazily with double-checked
 * locking on a volatile field. init(Context) must be called before use: until then writes are
 * dropped and reads return the caller's default, each with a debug log naming the key.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPrefs {
    private static volatile PushPrefs instance;
    private static final String LOG_TAG = StringDecoder.decode("");

    private static final String PREFS_NAME = StringDecoder.decode("");
    static final String KEY_LAST_TIME = StringDecoder.decode("");
    public static final String KEY_VERSION = StringDecoder.decode("");
    public static final String KEY_SESSION = StringDecoder.decode("");

    static final String KEY_STATE = StringDecoder.decode("");

    /**
     * Null until init(); every accessor checks it first.
     */
    private SharedPreferences prefs;

    public static PushPrefs getInstance() {
        if (instance == null) {
            synchronized (PushPrefs.class) {
                if (instance == null) {
                    instance = new PushPrefs();
                }
            }
        }

        return instance;
    }

    private PushPrefs() {
    }

    public void init(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. Calling init again swaps in a new handle.
        this.prefs = context.getSharedPreferences(PREFS_NAME, 0);
    }

    void putLong(String key, long value) {
        if (prefs == null) {
            Logger8.logDebug(LOG_TAG,
                    StringDecoder.decode(""),
                    key
            );

            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        // apply() writes to disk in the background, so a read straight after sees the new value in
        // memory.
        editor.apply();
    }

    long getLong(String key, long defVal) {
        if (prefs == null) {
            Logger8.logDebug(LOG_TAG,
                    StringDecoder.decode(""),
                    key
            );

            return defVal;
        }

        return prefs.getLong(key, defVal);
    }

    public void putString(String key, String value) {
        if (prefs == null) {
            Logger8.logDebug(LOG_TAG,
                    StringDecoder.decode(""),
                    key
            );

            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
