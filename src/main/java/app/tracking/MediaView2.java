/*
 * Media view for native ads that embeds one ad's material and takes a style, a fit type and
 * per-corner rounding.
 */
package app.tracking;

import android.view.View;

public interface MediaView2 {
    View getView();

    void setEmbeddedMaterial(NativeAdData nativeAdData);

    void setMediaStyle(int style);

    void setFitType(int fitType);

    void setCorners(float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight);
}
