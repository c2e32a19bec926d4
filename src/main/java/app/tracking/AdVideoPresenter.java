/*
 * Lays out a video ad inside the inherited container. The video view and a hidden ad view fill the
 * screen, the optional close, image, countdown and progress views are placed on top, and the
 * container becomes the activity's content. showAdView later reveals the ad view over the video
 * and places the close view again.
 */
package app.tracking;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.adview.AppLovinVideoViewV2;
import com.applovin.impl.adview.a;
import com.applovin.impl.adview.l;
import com.applovin.sdk.AppLovinSdkUtils;

public class AdVideoPresenter extends FullscreenAdContainer {

    // Constructors
    public AdVideoPresenter(Ad2 ad2, AppLovinFullscreenActivity aLactivity, SdkController sdkContext) {
        super(ad2, aLactivity, sdkContext);
    }


    public void attachVideoAd(ImageView vidImage, l vidClose, a countDownOverlay, ProgressBar progressViewObj, AppLovinVideoViewV2 videoView2, AppLovinAdView FullScreenAdView) {
        // THIS ATTACHES THE VIEWS TO THE ACTIVITY'S CONTENT VIEW
        videoView2.setLayoutParams(fullscreenParams);
        container.addView(videoView2);

        // Added after the video view so it sits above it once shown, but kept invisible until
        // showAdView.
        FullScreenAdView.setLayoutParams(fullscreenParams);
        container.addView(FullScreenAdView);
        FullScreenAdView.setVisibility(View.INVISIBLE);


        if (vidClose != null) {
            int gravity;
            // The side comes from isVideoCloseButtonLeft here, whereas showAdView uses
            // isCloseButtonLeft.
            if (controller.isVideoCloseButtonLeft()) {
                gravity = Gravity.TOP | Gravity.LEFT;
            } else {
                gravity = Gravity.TOP | Gravity.RIGHT;
            }
            addAdView(controller.getCloseButtonParent(), gravity, vidClose);
        }
        if (vidImage != null) {
            // The image is a square whose side and margins are configured in dp and converted to
            // pixels for this activity.
            int dp = AppLovinSdkUtils.dpToPx(activity, logger.get(ConfigKey.prefCount167));
            FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(dp, dp, logger.get(ConfigKey.prefCount169));
            dp = AppLovinSdkUtils.dpToPx(activity, logger.get(ConfigKey.prefCount168));
            imageLayoutParams.setMargins(dp, dp, dp, dp);

            container.addView(vidImage, imageLayoutParams);
        }

        if (countDownOverlay != null) {
            container.addView(countDownOverlay, fullscreenParams);
        }
        if (progressViewObj != null) {
            // -1 is MATCH_PARENT, so the bar spans the width at a fixed 20 pixels tall. Its bottom
            // margin is used as configured, without dp conversion.
            FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(-1, 20, Gravity.BOTTOM);

            progressBarParams.setMargins(0, 0, 0, logger.get(ConfigKey.prefCount173));
            container.addView(progressViewObj, progressBarParams);
        }

        activity.setContentView(container);

    }

    public void showAdView(l vidClose, View adView) {
        adView.setVisibility(View.VISIBLE);
        // bringChildToFront moves the ad view to the end of the child order, so it draws over the
        // video and the overlays added earlier.
        container.bringChildToFront(adView);

        if (vidClose != null) {
            int gravity;
            if (controller.isCloseButtonLeft()) {
                gravity = Gravity.TOP | Gravity.LEFT;
            } else {
                gravity = Gravity.TOP | Gravity.RIGHT;
            }
            addAdView(controller.getCloseButtonParent(), gravity, vidClose);
        }
    }

}
