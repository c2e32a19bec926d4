/*
 * Per-thread Boolean flag that starts as false on every thread.
 */
package app.tracking;

public final class BooleanThreadLocal extends ThreadLocal<Boolean> {

    @Override
    protected final Boolean initialValue() {
        return false;
    }
}
