/*
 * Clock for tracker timestamps that lazily creates one SystemTimeSource and reads time from it,
 * with System.currentTimeMillis as the other branch.
 */
package app.tracking;

public final class Time {
    private static SystemTimeSource source;
    public static final Time instance = new Time();

    private Time() {}

    private final SystemTimeSource getSource() {
        // Lazy creation on first use, with no locking around the check.
        if (source == null) {
            source = new SystemTimeSource();
        }
        return source;
    }

    public static final long now() {
        SystemTimeSource src = instance.getSource();
        return src != null ? src.getTime() : System.currentTimeMillis();
    }
}
