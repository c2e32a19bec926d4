/*
 * Builds and loads a Google Mobile Ads banner view each time load is called, replacing any view
 * from an earlier call. The load path first requests consent for the ad unit. It then builds an
 * AdRequest that carries the consent extras and picks the banner size from the listener given to
 * the constructor. Any exception thrown while starting the load goes to reportError instead of to
 * the caller.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A class that handles a Google Mobile Ads banner.
 */
public final class BannerAd extends AdUnitWithListener {

    /**
     * The current banner view: null until the first load, then replaced by a new view on each
     * later load.
     */
    private AdView adView;

    public BannerAd(int priority, String adUnitId, AdEventListener listener) {
        super(priority, adUnitId, listener);
    }

    @Override
    public AdSource getAdType() {
        return (AdSource) AdFormats.BANNER;
    }

    @Override
    public void load(Context context, int generation) {
        ConsentHelper.instance.requestConsent(getAdUnitId());

        // Destroying the previous view before creating the next one keeps at most one AdView alive
        // per instance.
        if (null != adView) {
            adView.destroy();
        }

        adView = new AdView(context);

        final AdRequest.Builder builder = new AdRequest.Builder();

        if (!TextUtils.isEmpty(AdSdk.instance.getSdkName())) {
            builder.addTestDevice(AdSdk.instance.getSdkName());
        }

        ConsentHelper.instance.applyConsentExtras(builder);

        final AdRequest adRequest = builder.build();
        adView.setAdUnitId(getAdUnitId());
        // The size is chosen by comparing the listener by identity. Banner gives BANNER, Rectangle
        // gives MEDIUM_RECTANGLE, and any other listener, including null, keeps SMART_BANNER.
        AdSize adSize = AdSize.SMART_BANNER;
        if (getListener() != null) {
            if (getListener() == AdEventListener.Banner) {
                adSize = AdSize.BANNER;
            } else if (getListener() == AdEventListener.Rectangle) {
                adSize = AdSize.MEDIUM_RECTANGLE;
            }
        }
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
        });

        // Throwable is caught so that a failure inside loadAd is reported through reportError and
        // does not reach the caller of load.
        try {
            adView.loadAd(adRequest);
        } catch (Throwable error) {
            reportError(error);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getProviderId() {
        return 4;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public long getRefreshInterval() {
        return 0L;
    }
}
