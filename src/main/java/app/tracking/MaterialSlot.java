/*
 * Material ad view that binds native ad data under a key and takes styling, shimmer timing and a
 * root-view caching flag.
 */
package app.tracking;

import android.view.View;

public interface MaterialSlot {

    View getView();

    void setRootViewCached(boolean cached);

    void setShimmerParam(TimingInfo timingInfo);

    boolean bindLoader(NativeAdData data, String key);

    void setMaterialViewStyle(MaterialStyle materialStyle);
}
