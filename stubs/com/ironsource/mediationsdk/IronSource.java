// Stand-in for IronSource's SDK entry point (the network is not rebuilt here): it serves no banner unless a test serves its placement, caps no placement and has no rewarded video.
package com.ironsource.mediationsdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

import app.tracking.AdRewardResult;
import app.tracking.BannerListener;

public class IronSource {
    /** The error a banner request gets when no test served its placement. */
    public static final int NO_FILL = 1;

    private static final Set<String> served = new HashSet<>();
    private static String appKey;

    /** For tests: the network has a banner for this placement. */
    public static void serve(String placement) {
        served.add(placement);
    }

    public static void init(Activity activity, String key) {
        appKey = key;
    }

    public static boolean isBannerPlacementCapped(String placement) {
        return false;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, int heightDp) {
        return new IronSourceBannerLayout(activity, heightDp);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placement) {
        boolean fill = served.contains(placement);
        banner.setLoaded(fill);
        BannerListener listener = banner.getBannerListener();
        if (listener == null) {
            return;
        }
        if (fill) {
            listener.onBannerLoaded();
        } else {
            listener.onBannerLoadFailed(new AdRewardResult(NO_FILL, "No fill"));
        }
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.setLoaded(false);
        banner.setBannerListener(null);
    }

    public static boolean isRewardedVideoAvailable(String placement) {
        return false;
    }

    public static void showRewardedVideo(String placement) {
    }
}
