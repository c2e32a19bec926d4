/*
 * Abstract native ad whose subclasses supply text, image URLs and a CTA handler. The defaults
 * return a fixed aspect ratio, hand back the media view unchanged, provide no overlay (null) and
 * do nothing on attach, so a subclass overrides only what it needs.
 */
package app.tracking;

import android.content.Context;
import android.view.View;

public abstract class NativeAdRenderer extends AdBase {
    public abstract boolean canShow(Context context, View view);

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract String getTitle();

    public abstract void onCtaClick();

    public float getAspectRatio() {
        return 0.5233333f;
    }

    public View wrapMediaView(View mediaView, View view, View view2, View view3, View view4, View view5) {
        Preconditions.checkNotNullParameter(mediaView, StringDecoder.decode(""));
        return mediaView;
    }

    public AdViewHolder2 createOverlay(Context context) {
        Preconditions.checkNotNullParameter(context, StringDecoder.decode(""));
        return null;
    }

    public void onViewAttached(View mediaView) {
        Preconditions.checkNotNullParameter(mediaView, StringDecoder.decode(""));
    }
}
