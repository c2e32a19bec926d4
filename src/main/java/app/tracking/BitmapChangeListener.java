/*
 * Single-method callback that ImageMediaView accepts as its bitmap change listener.
 */
package app.tracking;

public interface BitmapChangeListener {
    void onBitmapChanged();
}
