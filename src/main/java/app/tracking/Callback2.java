/*
 * A callback with a single no-argument completion signal.
 */
package app.tracking;

public interface Callback2 {
    void onComplete();
}
