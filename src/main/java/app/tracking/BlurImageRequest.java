package app.tracking;

import android.widget.ImageView;

/** An ad image shown as the backdrop of a banner-style native ad. */
public final class BlurImageRequest extends ImageRequest {
    public BlurImageRequest(NativeAdCard owner, ImageView view, String url, DisplayOptions options) {
        super(owner, view, url, options);
    }
}
