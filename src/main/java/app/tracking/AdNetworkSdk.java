package app.tracking;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

/** The IronSource SDK calls the ad code makes. */
public final class AdNetworkSdk {

    /** The ad units the SDK is started for. */
    public enum AdKind {
        BANNER
    }

    private AdNetworkSdk() {
    }

    public static void initialize(Activity activity, String appKey, AdKind... kinds) {
        IronSource.init(activity, appKey);
    }

    public static boolean isPlacementBlocked(String placement) {
        return IronSource.isBannerPlacementCapped(placement);
    }

    public static IronSourceBannerLayout createBanner(Activity activity, BannerSize size) {
        return IronSource.createBanner(activity, size.getHeight());
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placement) {
        IronSource.loadBanner(banner, placement);
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        IronSource.destroyBanner(banner);
    }

    public static boolean isRewardedAvailable(String placement) {
        return IronSource.isRewardedVideoAvailable(placement);
    }

    public static void showRewarded(String placement) {
        IronSource.showRewardedVideo(placement);
    }
}
