/*
 * Loads Audience Network native ads and reports them to the AdProvider base. load picks a loader
 * by the requested count: above one, a NativeAdsManagerLoader fetches several ads and dispatches
 * them as a list; otherwise a SingleNativeAdLoader fetches one ad and dispatches it alone. Each
 * loaded ad is wrapped in a FacebookNativeAd with a NativeAdForwarder listener, so later
 * impression and click events reach the wrapper. SDK errors and exceptions thrown by the load
 * calls become error reports, and destroy asks the current loader to release.
 */
package app.tracking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdAdapter extends AdProvider {
    public static final Companion COMPANION = new Companion(null);

    /**
     * Returned by getRefreshInterval. It is 10000 ms and static, so every instance shares it.
     */
    private static long timeoutMillis = 10 * 1000;
    /**
     * Holds the loader from the latest load. Each call replaces it, so destroy releases only that
     * loader.
     */
    private NativeAdLoader loader;

    public NativeAdAdapter(int adType, String adId) {
        super(adType, adId);
        Checks.checkParameter(adId, StringDecoder.decode(""));
    }

    /**
     * These static bridges let the inner loader classes reach the adapter's private wrapping and
     * its base-class report methods.
     */
    public static final String getPlacementId(NativeAdAdapter adapter) {
        return adapter.getAdUnitId();
    }

    public static final FacebookNativeAd createNativeAdWrapper(NativeAdAdapter adapter, NativeAd ad) {
        return adapter.wrapNativeAd(ad);
    }

    public static final void notifyErrorCode(NativeAdAdapter adapter, int code, String message) {
        adapter.reportCodeAndMessage(code, message);
    }

    public static final void notifyError(NativeAdAdapter adapter, String message) {
        adapter.reportMessage(message);
    }

    /**
     * The list holds FacebookNativeAd wrappers built by NativeAdsManagerLoader.complete.
     */
    public static final void notifyListSuccess(NativeAdAdapter adapter, List ads) {
        adapter.dispatchEvents(ads);
    }

    public static final void notifySuccess(NativeAdAdapter adapter, AdBase ad) {
        adapter.dispatchEvent(ad);
    }

    @Override
    public AdSource getAdType() {
        return MoPubAdType.fb;
    }

    @Override
    public long getRefreshInterval() {
        return timeoutMillis;
    }

    @Override
    public void load(Context context, int key) {
        Checks.checkParameter(context, StringDecoder.decode(""));
        // key acts as both selector and count. For example, key 3 builds a manager asking for 3
        // ads, while key 1, 0 or a negative value uses the single loader.
        NativeAdLoader loader2 = (key > 1) ? new NativeAdsManagerLoader() : new SingleNativeAdLoader();
        this.loader = loader2;
        loader2.load(context, key);
    }

    @Override
    public void destroy() {
        NativeAdLoader loader2 = this.loader;
        if (loader2 != null) {
            loader2.release();
        }
    }

    /**
     * Returns null for a null or unloaded ad. Otherwise the wrapper takes over the ad's listener,
     * replacing the loading listener.
     */
    private final FacebookNativeAd wrapNativeAd(NativeAd adItem) {
        if (adItem == null || !adItem.isAdLoaded()) {
            return null;
        }
        FacebookNativeAd wrapper = new FacebookNativeAd(adItem);
        adItem.setAdListener(new NativeAdForwarder(wrapper));
        return wrapper;
    }

    /**
     * Base for the two loading strategies; it is an inner class so it can report through the
     * enclosing adapter. load starts a request, the SDK's success callback leads to
     * notifyComplete, and complete collects the results.
     */
    abstract class NativeAdLoader {
        public abstract void complete();

        public abstract void load(Context context, int count);

        public abstract void release();

        public NativeAdLoader() {
        }

        /**
         * With an AdError, the SDK's code and message are reported; with null, an empty message is
         * reported.
         */
        public final void notifyError(AdError adError) {
            if (adError != null) {
                int errorCode = adError.getErrorCode();
                String errorMessage = adError.getErrorMessage();
                Checks.checkExpression(errorMessage, StringDecoder.decode(""));
                NativeAdAdapter.notifyErrorCode(NativeAdAdapter.this, errorCode, errorMessage);
                return;
            }
            NativeAdAdapter.notifyError(NativeAdAdapter.this, "");
        }

        public final void notifyComplete() {
            complete();
        }
    }

    final class SingleNativeAdLoader extends NativeAdLoader {
        private NativeAd nativeAd;

        public SingleNativeAdLoader() {
            super();
        }

        @Override
        public void load(Context context, int count) {
            Checks.checkParameter(context, StringDecoder.decode(""));
            NativeAd nativeAd2 = new NativeAd(context, NativeAdAdapter.getPlacementId(NativeAdAdapter.this));
            this.nativeAd = nativeAd2;
            // The listener is attached before loadAd, and the success callback defers to complete,
            // which reads the nativeAd field.
            nativeAd2.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    SingleNativeAdLoader.this.notifyError(adError);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    SingleNativeAdLoader.this.notifyComplete();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });
            // Exceptions thrown directly by loadAd are reported as the exception's simple class
            // name, a space and its message.
            try {
                nativeAd2.loadAd();
            } catch (Exception e) {
                NativeAdAdapter.notifyError(NativeAdAdapter.this, e.getClass().getSimpleName() + " " + e.getMessage());
            }
        }

        @Override
        public void complete() {
            NativeAd adItem = this.nativeAd;
            if (adItem != null) {
                FacebookNativeAd adWrapper = NativeAdAdapter.createNativeAdWrapper(NativeAdAdapter.this, adItem);
                // A non-null wrapper means the ad loaded; it is dispatched, and the wrapper now
                // holds the ad.
                if (adWrapper != null) {
                    NativeAdAdapter.notifySuccess(NativeAdAdapter.this, adWrapper);
                } else {
                    // An ad that cannot be wrapped is reported and destroyed here, since no
                    // wrapper holds it. A NullPointerException from destroy is only printed.
                    NativeAdAdapter.notifyError(NativeAdAdapter.this, StringDecoder.decode(""));
                    try {
                        adItem.destroy();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                this.nativeAd = null;
            } else {
                NativeAdAdapter.notifyError(NativeAdAdapter.this, StringDecoder.decode(""));
            }
            // The field is null on every path, so a repeated complete reports an error instead of
            // dispatching the same ad again.
            this.nativeAd = null;
        }

        @Override
        public void release() {
            // Destroys the ad only if complete has not already taken it. A NullPointerException is
            // printed, and the field is cleared either way.
            try {
                NativeAd ad = this.nativeAd;
                if (ad != null) {
                    ad.destroy();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            this.nativeAd = null;
        }
    }

    final class NativeAdsManagerLoader extends NativeAdLoader {
        private NativeAdsManager adsManager;

        public NativeAdsManagerLoader() {
            super();
        }

        @Override
        public void load(Context context, int count) {
            Checks.checkParameter(context, StringDecoder.decode(""));
            // count is passed to the manager as the number of ads to request.
            NativeAdsManager adsManager2 = new NativeAdsManager(context, NativeAdAdapter.getPlacementId(NativeAdAdapter.this), count);
            this.adsManager = adsManager2;
            adsManager2.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    NativeAdsManagerLoader.this.notifyComplete();
                }

                @Override
                public void onAdError(AdError adError) {
                    NativeAdsManagerLoader.this.notifyError(adError);
                }
            });
            try {
                adsManager2.loadAds();
            } catch (Exception e) {
                NativeAdAdapter.notifyError(NativeAdAdapter.this, e.getClass().getSimpleName() + " " + e.getMessage());
            }
        }

        @Override
        public void complete() {
            NativeAdsManager manager = this.adsManager;
            if (manager != null) {
                // Iterates up to the manager's unique-ad count. An ArrayIndexOutOfBoundsException
                // from nextNativeAd ends the loop early but keeps the ads already collected.
                int count = manager.getUniqueNativeAdCount();
                ArrayList nativeAds = new ArrayList();
                for (int i = 0; i < count; i++) {
                    NativeAd nativeAd;
                    try {
                        nativeAd = manager.nextNativeAd();
                        Checks.checkExpression(nativeAd, StringDecoder.decode(""));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        break;
                    }
                    FacebookNativeAd adWrapper = NativeAdAdapter.createNativeAdWrapper(NativeAdAdapter.this, nativeAd);
                    // Ads that cannot be wrapped are skipped, so the list can be shorter than
                    // count. For example, 3 unique ads with one not loaded dispatch a list of 2.
                    if (adWrapper != null) {
                        nativeAds.add(adWrapper);
                    }
                }
                // An empty result is reported as an error, never as an empty success.
                if (!nativeAds.isEmpty()) {
                    NativeAdAdapter.notifyListSuccess(NativeAdAdapter.this, nativeAds);
                } else {
                    NativeAdAdapter.notifyError(NativeAdAdapter.this, StringDecoder.decode(""));
                }
            } else {
                NativeAdAdapter.notifyError(NativeAdAdapter.this, StringDecoder.decode(""));
            }
        }

        @Override
        public void release() {
            NativeAdsManager manager = this.adsManager;
            if (manager != null) {
                // Only the manager's listener is cleared, so a late callback no longer reaches
                // this loader.
                manager.setListener(null);
            }
        }
    }

    @Override
    public void launchIntent(Context context, Intent intent) {
        Checks.checkParameter(context, StringDecoder.decode(""));
        Checks.checkParameter(intent, StringDecoder.decode(""));
        ComponentName component = intent.getComponent();
        // Only intents that explicitly name AudienceNetworkActivity get NEW_TASK and
        // MULTIPLE_TASK, which start it in a separate new task; other intents pass through
        // unchanged.
        if (component != null && Checks.areEqual((Object) component.getClassName(), (Object) AudienceNetworkActivity.class.getName())) {
            // the Audience Network activity is started in its own new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        super.launchIntent(context, intent);
    }

    @Override
    public boolean isLoaded() {
        // Reports loaded whatever the loader's state.
        return true;
    }

    @Override
    public int getProviderId() {
        // Shares provider id 2 with InterstitialAdAdapter.
        return 2;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
