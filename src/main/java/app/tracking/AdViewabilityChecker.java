/*
 * Runs a fixed set of checks on one MaxAdView against thresholds taken from a BannerAd2, and
 * returns a mask with one bit for each failed check, logging an error for each. The checks cover
 * whether the view is shown, its alpha, a running animation, attachment to a parent, minimum width
 * and height in dp, overlap with the screen rectangle, and whether the view belongs to the
 * currently resumed activity.
 */
package app.tracking;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.animation.Animation;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

public class AdViewabilityChecker
{
    private final SdkController sdk;
    private final SdkLogger logger;
    private final MaxAdView adView;

    public AdViewabilityChecker(MaxAdView adView, SdkController sdk)
    {
        this.sdk = sdk;
        this.logger = sdk.getLogTrace();
        this.adView = adView;
    }

    // Each failed check sets its own bit in the returned mask; 0 means viewable.
    public long checkViewability(BannerAd2 banner)
    {
        logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        // Each check ORs in its own power of two; for example, a view that is hidden and detached
        // gives 2 | 16 = 18.
        long i = 0;

        if (!adView.isShown())
        {
            logger.printError(StringDecoder.decode(""), StringDecoder.decode(""));
            i |= 2L;
        }

        // getAlpha runs from 0 to 1, so getPercentValue is compared on that same scale.
        if (adView.getAlpha() < banner.getPercentValue())
        {
            logger.printError(StringDecoder.decode(""), StringDecoder.decode(""));
            i |= 4L;
        }

        Animation adViewAnimation = adView.getAnimation();
        if (adViewAnimation != null)
        {

            // Only an animation that has started and not yet ended counts; one that is pending or
            // finished leaves bit 8 clear.
            if (adViewAnimation.hasStarted() && !adViewAnimation.hasEnded())
            {
                logger.printError(StringDecoder.decode(""), StringDecoder.decode(""));
                i |= 8L;
            }
        }

        if (adView.getParent() == null)
        {
            logger.printError(StringDecoder.decode(""), StringDecoder.decode(""));
            i |= 16L;
        }

        // Pixels are turned into dp before the threshold is compared, so the threshold is in dp;
        // for example, 300 px at density 2 is 150 dp.
        int adViewWidthDp = AppLovinSdkUtils.pxToDp(adView.getContext(), adView.getWidth());

        if (adViewWidthDp < banner.getBannerPadding())
        {
            logger.printError(StringDecoder.decode(""), StringDecoder.decode("") + adViewWidthDp + StringDecoder.decode(""));
            i |= 32L;
        }

        int adViewHeightDp = AppLovinSdkUtils.pxToDp(adView.getContext(), adView.getHeight());
        if (adViewHeightDp < banner.getBannerMargin())
        {
            logger.printError(StringDecoder.decode(""), StringDecoder.decode("") + adViewHeightDp + StringDecoder.decode(""));
            i |= 64L;
        }

        Point screenSize = DeviceUtils3.getScreenSize(adView.getContext());
        // The screen rectangle sits at the origin, and the view rectangle comes from the view's
        // position and size on screen, so Rect.intersects can test for overlap.
        Rect screen = new Rect(0, 0, screenSize.x, screenSize.y);
        int[] location = {
                -1, -1
        };
        adView.getLocationOnScreen(location);
        Rect view = new Rect(location[0], location[1],
                location[0] + adView.getWidth(),
                location[1] + adView.getHeight());

        // Any overlap of at least one pixel passes. Rect.intersects is false for rectangles that
        // only share an edge, so a view lying just off screen sets bit 128.
        if (!Rect.intersects(screen, view))
        {
            logger.printError(StringDecoder.decode(""), StringDecoder.decode("") + view + StringDecoder.decode("") + screen + StringDecoder.decode(""));
            i |= 128L;
        }

        Activity currentActivity = sdk.getTopActivityTracker().getResumedActivity();
        // With no resumed activity this check is skipped and bit 256 stays clear.
        if (currentActivity != null)
        {

            if (!AdUtils.isViewInActivity(adView, currentActivity))
            {
                logger.printError(StringDecoder.decode(""), StringDecoder.decode(""));
                i |= 256L;
            }
        }

        // For example, a mask of 18 is logged as 10010.
        logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + Long.toBinaryString(i));
        return i;
    }
}
