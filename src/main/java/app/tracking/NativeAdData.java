package app.tracking;

import android.widget.ImageView;

public interface NativeAdData extends AdController {
    String getCallToAction();

    String getDescription();

    String getImageUrl();

    String getTitle();

    String getAdId();

    boolean isVideo();

    void loadImage(ImageView imageView);

    /** Told when a material has bound the ad into its views. */
    default void onViewBound() {
    }
}
