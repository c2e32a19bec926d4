/*
 * Chooses and requests a screen orientation for an AppLovin fullscreen activity. The constructor
 * reads the display rotation and the tablet flag once. From them it precomputes lockedOrientation,
 * the orientation that matches how the device is held now. lockOrientation applies that value when
 * the ad asks for a lock. Otherwise it requests the ad's portrait or landscape variant that is
 * closest to the current rotation. Every request goes through setOrientation, which swallows any
 * failure.
 */
package app.tracking;

import android.content.pm.ActivityInfo;
import android.view.Surface;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.sdk.AppLovinSdkUtils;

public class OrientationLocker {

    private final AppLovinFullscreenActivity activity;
    private final int rotation;
    private final boolean tablet;
    /**
     * Computed once at construction. It is UNSPECIFIED when the rotation matched none of the four
     * Surface constants.
     */
    private final int lockedOrientation;


    public OrientationLocker(AppLovinFullscreenActivity activity) {
        this.activity = activity;
        rotation = AdUtils.getDisplayRotation(activity);
        tablet = AppLovinSdkUtils.isTablet(activity);
        lockedOrientation = mapOrientation(rotation, tablet);
    }


    /**
     * The same rotation maps differently on tablets and phones. Rotation 0 is landscape on a
     * tablet but portrait on a phone, and rotation 90 is reverse portrait on a tablet but
     * landscape on a phone. Any other rotation value falls through to UNSPECIFIED.
     */
    private int mapOrientation(int rotation, boolean tablet) {

        if (tablet) {
            if (rotation == Surface.ROTATION_0) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (rotation == Surface.ROTATION_90) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else if (rotation == Surface.ROTATION_180) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else if (rotation == Surface.ROTATION_270) {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else {
            if (rotation == Surface.ROTATION_0) {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if (rotation == Surface.ROTATION_90) {
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (rotation == Surface.ROTATION_180) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else if (rotation == Surface.ROTATION_270) {
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
        }

        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }


    /**
     * A failure in setRequestedOrientation is ignored, and the activity keeps its current
     * orientation.
     */
    private void setOrientation(int orientation) {
        try {
            activity.setRequestedOrientation(orientation);
        } catch (Throwable th) {
        }
    }

    /**
     * Keeps the requested family but picks the normal or reverse variant that matches the current
     * rotation. When the device is held across that family, it falls back to the normal variant.
     * Example: a phone at ROTATION_180 asked for portrait gets REVERSE_PORTRAIT, while a phone at
     * ROTATION_90 asked for portrait gets PORTRAIT. An orientation other than PORTRAIT or
     * LANDSCAPE requests nothing.
     */
    private void applyOrientation(Ad2.Orientation orientation, int rotation, boolean tablet) {
        if (orientation == Ad2.Orientation.PORTRAIT) {
            if (tablet) {
                if (rotation == Surface.ROTATION_90 ||
                        rotation == Surface.ROTATION_270) {
                    if (rotation == Surface.ROTATION_90) {
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    } else {
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                if (rotation == Surface.ROTATION_0 ||
                        rotation == Surface.ROTATION_180) {
                    if (rotation == Surface.ROTATION_0) {
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    }
                } else {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } else if (orientation == Ad2.Orientation.LANDSCAPE) {
            if (tablet) {
                if (rotation == Surface.ROTATION_0 ||
                        rotation == Surface.ROTATION_180) {
                    if (rotation == Surface.ROTATION_0) {
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                } else {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                if (rotation == Surface.ROTATION_90 ||
                        rotation == Surface.ROTATION_270) {
                    if (rotation == Surface.ROTATION_90) {
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                } else {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
    }

    /**
     * Uses the precomputed lock only when the ad asks for one and the rotation was recognised;
     * otherwise the ad's own orientation decides.
     */
    public void lockOrientation(Ad2 ad) {
        if (ad.isOrientationLocked() && lockedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setOrientation(lockedOrientation);
        } else {
            applyOrientation(ad.getOrientation(), rotation, tablet);
        }
    }

}
