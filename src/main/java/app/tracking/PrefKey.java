package app.tracking;

/** The activation settings and the remote config's copy that SettingsManager keeps (each under its own key). */
public enum PrefKey {
    ACTIVATE_TOKEN,
    ACTIVATE_OLD_TOKEN,
    LAST_ACTIVATE_VERSION,
    REMOTE_CONFIG;

    public final String getBaseKey() {
        return name();
    }
}
