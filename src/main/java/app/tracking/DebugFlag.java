/*
 * Exposes a static debug switch, false until set, read through isEnabled.
 */
package app.tracking;

public final class DebugFlag {
    private static boolean enabled;

    public static final DebugFlag INSTANCE = new DebugFlag();

    private DebugFlag() {
    }

    public static final boolean isEnabled() {
        return enabled;
    }
}
