/*
 * Saves and loads one int under a fixed key in a private SharedPreferences file, opening the file
 * anew on every call.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore2 {

    private static final String prefsName = StringDecoder.decode("");
    private static final String valueKey = StringDecoder.decode("");

    public static final PrefsStore2 INSTANCE = new PrefsStore2();

    public static final void save(Context context, int value) {
        Checks.checkParameterNotNull(context, StringDecoder.decode(""));
        // commit blocks the calling thread until the value is written.
        INSTANCE.getPrefs(context).edit().putInt(valueKey, value).commit();
    }

    public static final int load(Context context, int defaultValue) {
        Checks.checkParameterNotNull(context, StringDecoder.decode(""));
        // Returns defaultValue when nothing has been saved yet.
        return INSTANCE.getPrefs(context).getInt(valueKey, defaultValue);
    }

    private final SharedPreferences getPrefs(Context context) {
        SharedPreferences it = context.getSharedPreferences(prefsName, 0);
        Checks.checkNotNull(it, StringDecoder.decode(""));
        return it;
    }

    private PrefsStore2() {
    }
}
