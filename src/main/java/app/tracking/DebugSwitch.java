/*
 * Process-wide debug flag, off at start, kept in an AtomicBoolean so a value set on one thread is
 * seen by others.
 */
package app.tracking;

import java.util.concurrent.atomic.AtomicBoolean;

public class DebugSwitch {

    private static AtomicBoolean enabled = new AtomicBoolean(false);

    public static boolean isEnabled() {
        return enabled.get();
    }

    public static void setEnabled(boolean enabled) {
        DebugSwitch.enabled.set(enabled);
    }
}
