/*
 * Gives a System.nanoTime reading, which only measures elapsed time and is not wall-clock time.
 */
package app.tracking;

public final class MonotonicClock {
    public static long nowNanos() {
        return System.nanoTime();
    }
}
