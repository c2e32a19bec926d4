/*
 * Loads one Audience Network interstitial per load call and reports the outcome to the AdProvider
 * base. When the ad loads, it is wrapped in a FacebookInterstitialAdapter and dispatched. On
 * error, the current ad is destroyed and cleared and its code and message are reported. After a
 * successful wrap, an InterstitialAdForwarder replaces the loading listener, so later display,
 * dismiss and click events go to the wrapper. The static accessors let the anonymous listener
 * reach private state and the base-class report methods.
 */
package app.tracking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public final class InterstitialAdAdapter extends AdProvider {
    /**
     * Shared holder instance that carries no state.
     */
    public static final Companion COMPANION = new Companion(null);

    /**
     * Returned by getRefreshInterval. It is 10 * 1000 = 10000 ms and static, so every instance
     * shares it.
     */
    private static long timeoutMillis = 10 * 1000;
    /**
     * Holds the ad from the latest load; each load replaces it and an error for it clears it.
     */
    private InterstitialAd interstitialAd;

    public InterstitialAdAdapter(int adType, String adId) {
        super(adType, adId);
        Checks.checkParameter(adId, StringDecoder.decode(""));
    }

    /**
     * Returns null unless the current ad exists and reports itself loaded (see createAdWrapper).
     */
    public static final FacebookInterstitialAdapter getAdWrapper(InterstitialAdAdapter adapter) {
        return adapter.createAdWrapper();
    }

    public static final InterstitialAd getInterstitialAd(InterstitialAdAdapter adapter) {
        return adapter.interstitialAd;
    }

    public static final void notifyErrorCode(InterstitialAdAdapter adapter, int code, String message) {
        adapter.reportCodeAndMessage(code, message);
    }

    public static final void setInterstitialAd(InterstitialAdAdapter adapter, InterstitialAd ad) {
        adapter.interstitialAd = ad;
    }

    public static final void notifyError(InterstitialAdAdapter adapter, String message) {
        adapter.reportMessage(message);
    }

    public static final void notifyErrorWithCode(InterstitialAdAdapter adapter, String message, int code) {
        adapter.reportNameAndValue(message, code);
    }

    public static final void notifySuccess(InterstitialAdAdapter adapter, AdBase ad) {
        adapter.dispatchEvent(ad);
    }

    @Override
    public AdSource getAdType() {
        return AdSourceKind.fb;
    }

    @Override
    public long getRefreshInterval() {
        return timeoutMillis;
    }

    @Override
    public void load(Context context, final int timeout) {
        Checks.checkParameter(context, StringDecoder.decode(""));
        // Each call creates a fresh InterstitialAd for the ad unit and overwrites the field. The
        // listener is attached before loadAd starts the request.
        InterstitialAd interstitialAd = new InterstitialAd(context, getAdUnitId());
        this.interstitialAd = interstitialAd;
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Only the ad this adapter currently holds is destroyed and cleared. An error from
                // an older, replaced ad leaves the newer one in place.
                if (ad == InterstitialAdAdapter.getInterstitialAd(InterstitialAdAdapter.this) && InterstitialAdAdapter.getInterstitialAd(InterstitialAdAdapter.this) != null) {
                    InterstitialAd current = InterstitialAdAdapter.getInterstitialAd(InterstitialAdAdapter.this);
                    if (current != null) {
                        current.destroy();
                    }
                    InterstitialAdAdapter.setInterstitialAd(InterstitialAdAdapter.this, null);
                }
                // When an AdError is given, its code goes to both reportCodeAndMessage and
                // reportNameAndValue and the method returns. Without one, a message-only report is
                // made.
                if (adError != null) {
                    InterstitialAdAdapter interstitialAdAdapter = InterstitialAdAdapter.this;
                    int errorCode = adError.getErrorCode();
                    String errorMessage = adError.getErrorMessage();
                    Checks.checkExpression(errorMessage, StringDecoder.decode(""));
                    InterstitialAdAdapter.notifyErrorCode(interstitialAdAdapter, errorCode, errorMessage);
                    InterstitialAdAdapter.notifyErrorWithCode(InterstitialAdAdapter.this, StringDecoder.decode(""), adError.getErrorCode());
                    return;
                }
                InterstitialAdAdapter.notifyError(InterstitialAdAdapter.this, "");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Wrapping returns null if the ad is gone or not loaded; that case is reported as
                // an error instead of a success.
                FacebookInterstitialAdapter adWrapperAlt = InterstitialAdAdapter.getAdWrapper(InterstitialAdAdapter.this);
                if (adWrapperAlt != null) {
                    InterstitialAdAdapter.notifySuccess(InterstitialAdAdapter.this, adWrapperAlt);
                } else {
                    InterstitialAdAdapter.notifyError(InterstitialAdAdapter.this, StringDecoder.decode(""));
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Checks.checkParameter(ad, StringDecoder.decode(""));
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Checks.checkParameter(ad, StringDecoder.decode(""));
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void destroy() {
        // The listener is detached first, so destroying the ad does not call back into this
        // adapter.
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
        }
        InterstitialAd interstitialAd2 = this.interstitialAd;
        if (interstitialAd2 != null) {
            interstitialAd2.destroy();
        }
    }

    private final FacebookInterstitialAdapter createAdWrapper() {
        InterstitialAd interstitialAd = this.interstitialAd;
        // A missing or not-yet-loaded ad yields null, and callers treat that as failure.
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return null;
        }
        FacebookInterstitialAdapter adWrapper = new FacebookInterstitialAdapter(interstitialAd);
        // From here on, events for this ad reach the wrapper through the forwarder instead of the
        // loading callbacks above.
        interstitialAd.setAdListener(new InterstitialAdForwarder(adWrapper));
        return adWrapper;
    }

    @Override
    public void launchIntent(Context context, Intent intent) {
        Checks.checkParameter(context, StringDecoder.decode(""));
        Checks.checkParameter(intent, StringDecoder.decode(""));
        // Only intents that explicitly target AudienceNetworkActivity get the extra flags; other
        // intents pass through unchanged.
        if (intent.getComponent() != null) {
            ComponentName component = intent.getComponent();
            if (Checks.areEqual(component != null ? component.getClassName() : null, AudienceNetworkActivity.class.getName())) {
                // the Audience Network activity is started in its own new task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // MULTIPLE_TASK together with NEW_TASK makes Android start a new task for the
                // activity instead of reusing an existing one.
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
        }
        super.launchIntent(context, intent);
    }

    @Override
    public boolean isLoaded() {
        // Reports loaded whatever the state of the held ad.
        return true;
    }

    @Override
    public int getProviderId() {
        // Shares provider id 2 with NativeAdAdapter.
        return 2;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the private constructor, which lets COMPANION be built with a null marker.
         */
        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
