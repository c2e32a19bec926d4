/*
 * Reads once, at class load, whether Java assertions are enabled for this class.
 */
package app.tracking;

public final class Assertions {
    public static final Assertions INSTANCE = new Assertions();
    public static final boolean ASSERTIONS_ENABLED = INSTANCE.getClass().desiredAssertionStatus();

    private Assertions() {
    }
}
