/*
 * Static factory that returns a fresh instance for each ad format through its interface type.
 * Interstitial, banner, rewarded, native and app-open requests each map to one concrete class, and
 * app-open ads are served through the BannerController interface.
 */
package app.tracking;

public class AdLoaderFactory
{

    public AdLoaderFactory()
    {
    }

    public static InterstitialAdController newInterstitialAd()
    {
        return new InterstitialAdLoader();
    }

    public static AdViewHandler newBannerAd()
    {
        return new AdViewAdapter();
    }

    public static RewardedAdController2 newRewardedAd()
    {
        return new CachedAdAdapter();
    }

    public static NativeAdHandler newNativeAd()
    {
        return new BestAdLoader();
    }

    public static BannerController newAppOpenAd()
    {
        return new BannerAdController();
    }
}
