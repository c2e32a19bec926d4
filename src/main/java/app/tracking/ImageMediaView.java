/*
 * Wraps an ImageView with rounded-corner control, either uniform or for chosen corners, and a
 * listener for bitmap changes.
 */
package app.tracking;

import android.widget.ImageView;

public interface ImageMediaView {
    ImageView getView();

    void setCorners(float radius);

    void setCorners(float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight);

    void setImageBitmapChangeListener(BitmapChangeListener bitmapChangeListener);
}
