/*
 * A per-name cache of SharedPreferences wrappers with long and boolean accessors. Each write can
 * block on commit or return at once with apply.
 */
package app.tracking;

import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

public final class PrefStore3 {
    private final SharedPreferences preferences;

    /**
     * Holds one wrapper per resolved file name for the life of the process, so later opens of the
     * same name share the first instance.
     */
    private static final ConcurrentHashMap<String, PrefStore3> storesByName;

    public static PrefStore3 getDefault() {
        String prefName = ProcessName.getSimpleProcessName(TrackerConfig.getInstance().getContext());
        // The process name has each '.' replaced by '_' and a prefix added, so "a.b" becomes
        // prefix + "a_b". Two particular process names map to an empty name, which open then
        // replaces with the default name.
        String name = Checks.areEqual(StringDecoder.decode(""), prefName) || Checks.areEqual(StringDecoder.decode(""), prefName) ? "" : StringDecoder.decode("") + prefName.replace('.', '_');

        return open(name, 0);
    }


    public static PrefStore3 get(String name) {
        return open(name, 0);
    }


    public static PrefStore3 open(String name, int mode) {
        // Null, empty or all-whitespace names fall back to a single default file name.
        String realName = isBlank(name) ? StringDecoder.decode("") : name;

        PrefStore3 prefStore = storesByName.get(realName);
        if (prefStore == null) {
            // The mode is used only when the wrapper is first created. Later calls with a
            // different mode return the cached instance unchanged.
            prefStore = new PrefStore3(realName, mode);
            storesByName.put(realName, prefStore);
        }
        return prefStore;
    }

    private PrefStore3(String name, int mode) {
        this.preferences = TrackerConfig.getInstance().getContext().getSharedPreferences(name, mode);
    }

    public final void putLong(String key, long value, boolean sync) {
        // commit() writes synchronously and blocks the caller until the write finishes. apply()
        // writes asynchronously and returns immediately.
        if (sync) {

            this.preferences.edit().putLong(key, value).commit();
        } else {
            this.preferences.edit().putLong(key, value).apply();
        }
    }

    public final long getLong(String key, long defaultValue) {
        return this.preferences.getLong(key, defaultValue);
    }

    public final void putBoolean(String key, boolean value) {
        // Boolean writes default to the asynchronous apply() path.
        this.putBooleanWithMode(key, value, false);
    }

    public final void putBooleanWithMode(String key, boolean value, boolean sync) {
        if (sync) {

            this.preferences.edit().putBoolean(key, value).commit();
        } else {
            this.preferences.edit().putBoolean(key, value).apply();
        }
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    /**
     * Returns true for null, for an empty string and for a string made only of whitespace
     * characters.
     */
    private static boolean isBlank(String str) {
        if (str == null) return true;
        int length = str.length();
        int index = 0;
        while (index < length) {
            if (!Character.isWhitespace(str.charAt(index))) {
                return false;
            }
            index++;
        }
        return true;
    }

    static {
        storesByName = new ConcurrentHashMap<String, PrefStore3>();
    }
}
