package app.tracking;

/** The activation settings SettingsManager keeps (each under its own key). */
public enum PrefKey {
    ACTIVATE_TOKEN,
    ACTIVATE_OLD_TOKEN,
    LAST_ACTIVATE_VERSION;

    public final String getBaseKey() {
        return name();
    }
}
