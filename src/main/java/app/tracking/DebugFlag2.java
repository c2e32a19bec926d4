package app.tracking;

/**
 * Runtime debug flag holder controlling verbose logging.
 */
public final class DebugFlag2 {
    private static boolean enabled;
    public static final DebugFlag2 INSTANCE = new DebugFlag2();

    private DebugFlag2() {
    }

    /**
     * Enable or disable debug logging.
     *
     * @param enabled `true` to enable debug logs.
     */
    public final void setEnabled(boolean enabled) {
        DebugFlag2.enabled = enabled;
    }

    /**
     * Check if debug logging is enabled.
     *
     * @return `true` when debug logging is enabled.
     */
    public final boolean isEnabled() {
        return enabled;
    }
}
