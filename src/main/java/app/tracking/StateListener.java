/*
 * Callback receiving a boolean loading flag each time its state changes.
 */
package app.tracking;

public interface StateListener {
    void onStateChanged(boolean isLoading);
}
