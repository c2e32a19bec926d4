/*
 * Puts a single ad view into the inherited container, adds an optional close view in the top
 * corner the controller chooses, and then makes the container the activity's content.
 */
package app.tracking;

import android.view.Gravity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.adview.l;

public class AdViewPresenter extends FullscreenAdContainer {

    // Constructors
    public AdViewPresenter(Ad2 ad2, AppLovinFullscreenActivity aLactivity, SdkController sdkContext) {
        super(ad2, aLactivity, sdkContext);
    }


    public void attachAdView(l close,AppLovinAdView adView) {
        // THIS ATTACHES THE VIEWS TO THE ACTIVITY'S CONTENT VIEW
        container.addView(adView);

        if (close != null) {
            int gravity;
            if (controller.isCloseButtonLeft()) {
                gravity = Gravity.TOP | Gravity.LEFT;
            } else {
                gravity = Gravity.TOP | Gravity.RIGHT;
            }
            addAdView(controller.getCloseButtonParent(), gravity, close);
        }
        // Called last, so the container is installed with all its children already in place.
        activity.setContentView(container);
    }

}
