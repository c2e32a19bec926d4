/*
 * Native-ad provider with id 4 that requests a unified native ad through the Google Mobile Ads
 * AdLoader. load first starts a consent request for the ad unit id and builds the loader through
 * LoaderFactory. It then adds the SDK name as a test device, applies the consent extras and issues
 * the request. A loader that cannot be built, or a loadAd call that throws, is reported as a
 * message rather than thrown to the caller.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class NativeAdProvider extends AdProvider {
    public NativeAdProvider(int slot, String placement) {
        super(slot, placement);
    }
    @Override
    public AdSource getAdType() {
        return (AdSource) MoPubAdType.instance;
    }
    @Override
    public int getProviderId() {
        return 4;
    }

    @Override
    public void load(Context context, int adCount) {
        // The consent update runs asynchronously, and this request does not wait for it, so
        // applyConsentExtras sees whatever status the controller holds at this moment.
        ConsentHelper.instance.requestConsent(this.getAdUnitId());
        LoaderFactory factory = new LoaderFactory(context);
        AdLoader loader = factory.getLoader();
        if (loader != null) {
            AdRequest.Builder reqBuilder = new AdRequest.Builder();
            // The SDK name is added as a test device id only when it is non-empty.
            if (!TextUtils.isEmpty(AdSdk.instance.getSdkName())) {
                reqBuilder.addTestDevice(AdSdk.instance.getSdkName());
            }
            ConsentHelper.instance.applyConsentExtras(reqBuilder);
            AdRequest request = reqBuilder.build();
            // An exception from loadAd becomes a message report instead of reaching the caller.
            try {
                loader.loadAd(request);
            } catch (Exception e) {
                this.reportMessage(e.getMessage());
            }
        } else {
            // A null loader here means AdLoader.Builder construction failed inside LoaderFactory.
            this.reportMessage(StringDecoder.decode(""));
        }

    }

    @Override
    public long getRefreshInterval() {
        return 0;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void destroy() {
    }

    /**
     * Builds the AdLoader in its constructor from the outer provider's ad unit id and placement;
     * getLoader returns null when the builder could not be created.
     */
    final class LoaderFactory {
        private AdLoader loader;
        public LoaderFactory(Context context) {
            AdLoader.Builder builder = null;

            // Catches Throwable so that a context or unit id the builder rejects leaves loader
            // null instead of crashing load.
            try {
                builder = new AdLoader.Builder(context, NativeAdProvider.this.getAdUnitId());
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (builder != null) {
                AdCorner corner = NativeAdProvider.this.getPlacement();
                // AdChoices corner: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left
                int choicesPlacement = 1;
                // Example: with no placement set, getPlacement returns TR, so none of these
                // branches match and choicesPlacement stays 1.
                if (AdCorner.TL == corner) {
                    choicesPlacement = 0;
                } else if (AdCorner.BL == corner) {
                    choicesPlacement = 3;
                } else if (AdCorner.BR == corner) {
                    choicesPlacement = 2;
                }

                // Native options request a single image, image orientation 1, videos that start
                // muted, and the AdChoices corner computed above.
                AdLoader.Builder configured = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    }
                }).withAdListener(new AdListener() {
                }).withNativeAdOptions(
                        new NativeAdOptions.Builder()
                                .setRequestMultipleImages(false)
                                .setImageOrientation(1)
                                .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                                .setAdChoicesPlacement(choicesPlacement)
                                .build()
                                );
                this.loader = configured.build();
            }

        }

        public final AdLoader getLoader() {
            return this.loader;
        }
    }
}
