/*
 * Supplies wall-clock time in milliseconds, which can jump when the device clock is changed.
 */
package app.tracking;

public class SystemTimeSource implements TimeSource {

    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }

}
