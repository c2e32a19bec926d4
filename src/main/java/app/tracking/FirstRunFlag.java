/*
 * Keeps one boolean in a named preference store under a fixed key. isFlagSet reads false until
 * setFlag writes true.
 */
package app.tracking;

import android.content.Context;

/**
 * Stores a boolean flag in preferences.
 */
class FirstRunFlag {

    static final String prefsName = StringDecoder.decode("");
    static final String flagKey = StringDecoder.decode("");

    public static FirstRunFlag create(Context context) {
        // The factory wires in a FileStore, and the package-level constructor accepts any
        // PreferenceStore.
        final PreferenceStore preferences = new FileStore(context, prefsName);
        return new FirstRunFlag(preferences);
    }

    private final PreferenceStore preferences;

    FirstRunFlag(PreferenceStore preferences) {
        this.preferences = preferences;
    }

    /**
     * Sets the flag.
     */
    public void setFlag() {
        // This writes only true, and nothing in this class clears the flag.
        preferences.applyEditor(preferences.getEditor().putBoolean(flagKey, true));
    }

    /**
     * Returns whether the flag has been set.
     */
    public boolean isFlagSet() {
        return preferences.getPreferences().getBoolean(flagKey, false);
    }
}
