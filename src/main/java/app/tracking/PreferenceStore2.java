package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

/** The push state kept across runs (versions, bound tokens, tag maps), in the app's preferences. */
public class PreferenceStore2 implements PreferenceStore4 {
    private final SharedPreferences prefs;

    public PreferenceStore2(Context context) {
        prefs = context.getSharedPreferences(PreferenceStore2.class.getName(), Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    @Override
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
