/*
 * Thin string key-value wrapper over one named SharedPreferences file.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class KeyValueStore {

    private SharedPreferences prefs;

    public KeyValueStore(Context context, String fileName) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences(fileName, 0);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk asynchronously, with no success result.
        this.prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    public void remove(String key) {
        this.prefs.edit().remove(key).apply();
    }

    public Map<String, ?> getAll() {
        // Returns the preferences' own map view.
        return this.prefs.getAll();
    }

}
