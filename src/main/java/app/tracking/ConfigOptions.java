package app.tracking;

/** Options of the core's settings. */
public final class ConfigOptions {

    private ConfigOptions() {
    }

    /** How the core reads a setting. */
    public enum Mode {
        DEFAULT
    }
}
