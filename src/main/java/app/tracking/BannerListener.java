package app.tracking;

/** What an IronSource banner tells about its loading and clicks. */
public interface BannerListener {
    void onBannerLoaded();

    void onBannerLoadFailed(AdRewardResult adError);

    void onBannerClicked();
}
