/*
 * Requests IronSource banners for one placement and hands each loaded banner on as an
 * IronSourceBannerAd. load needs a current activity from ActivityProvider and initializes the SDK
 * once per process. It then picks the banner size from the listener kind, creates the layout,
 * starts loading it and keeps it in a field. Load callbacks are posted to the main thread. On
 * success, the stored layout is wrapped and dispatched. On failure, the SDK's code and message are
 * reported.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

/**
 * IronSource banner ad provider.
 */
public final class IronSourceBannerAdapter extends AdUnitWithListener implements BannerListener {
    private boolean destroyed;

    /**
     * The latest layout created by load. onBannerLoaded wraps whatever this holds when its posted
     * task runs.
     */
    private IronSourceBannerLayout banner;

    /**
     * Static, so the first adapter that loads with an activity initializes the SDK for all
     * instances. It stays true for the life of the process.
     */
    private static boolean sdkInitialized;

    @Override
    public AdSource getAdType() {
        return AdFormats.irs;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void load(Context context, int requestMode) {
        Checks.checkParameter(context, StringDecoder.decode(""));
        Activity activity = ActivityProvider.INSTANCE.getCurrentActivity();
        // Without a current activity, nothing is created or loaded; only a message is reported.
        if (activity == null) {
            reportMessage(StringDecoder.decode(""));
        } else {
            if (!sdkInitialized) {
                AdNetworkSdk.initialize(activity, ActivityProvider.INSTANCE.getAppKey(), AdNetworkSdk.AdKind.BANNER);
                sdkInitialized = true;
            }

            // A blocked placement is reported, and no banner is created.
            if (AdNetworkSdk.isPlacementBlocked(this.getAdUnitId())) {
                reportMessage(StringDecoder.decode(""));
            } else {
                // Defaults to BANNER. Only the Rectangle listener switches to RECTANGLE; a null or
                // any other listener keeps BANNER.
                BannerSize bannerSize = BannerSize.BANNER;
                if (getListener() != null) {
                    if (getListener() == AdEventListener.Rectangle) {
                        bannerSize = BannerSize.RECTANGLE;
                    } else if (getListener() == AdEventListener.Banner) {
                        bannerSize = BannerSize.BANNER;
                    }
                }

                IronSourceBannerLayout bannerLayout = AdNetworkSdk.createBanner(activity, bannerSize);
                Checks.checkValue(bannerLayout, StringDecoder.decode(""));
                // The adapter listens while loading. IronSourceBannerAd later sets itself on the
                // same layout when onBannerLoaded wraps it.
                bannerLayout.setBannerListener((BannerListener) this);
                AdNetworkSdk.loadBanner(bannerLayout, this.getAdUnitId());
                // If load runs on the main thread, the posted onBannerLoaded task cannot run
                // before this assignment.
                this.banner = bannerLayout;
            }
        }
    }

    @Override
    public long getRefreshInterval() {
        // 15000 ms, a refresh every 15 seconds.
        return 15000L;
    }


    @Override
    public void destroy() {
        // Only records the flag; the banner layout is not destroyed here.
        this.destroyed = true;
    }

    @Override
    public void onBannerLoadFailed(AdRewardResult adError) {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public final void run() {
                // A null error is reported with a fixed decoded message. Otherwise the SDK's error
                // code and message go to reportCodeAndMessage.
                if (adError != null) {
                    AdRewardResult it = adError;
                    String message = it.getMessage();
                    Checks.checkValue(message, StringDecoder.decode(""));
                    reportCodeAndMessage(adError.getCode(), message);
                } else {
                    reportMessage(StringDecoder.decode(""));
                }

            }
        });
    }

    @Override
    public void onBannerClicked() {
    }

    @Override
    public void onBannerLoaded() {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public final void run() {
                // Reads the field when the task runs, so if load created a newer layout meanwhile,
                // that newer one is wrapped. A null field dispatches nothing.
                com.ironsource.mediationsdk.IronSourceBannerLayout bannerView = banner;
                if (bannerView != null) {
                    // The ad unit id is used as the placement name that the banner ad checks for
                    // blocking.
                    IronSourceBannerAd bannerAd = new IronSourceBannerAd(bannerView, getAdUnitId());
                    dispatchEvent((AdBase) bannerAd);
                }

            }
        });
    }


    @Override
    public int getProviderId() {
        return 120;
    }

    /**
     * requestMode and listener go to the base class; the listener later decides the banner size in
     * load.
     */
    public IronSourceBannerAdapter(int requestMode, String placementName, AdEventListener listener) {
        super(requestMode, placementName, listener);
        Checks.checkParameter(placementName, StringDecoder.decode(""));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker $constructor_marker) {
            this();
        }
    }

    static {
        companion = new Companion((ConstructorMarker) null);
    }

    public static final Companion companion;
}
