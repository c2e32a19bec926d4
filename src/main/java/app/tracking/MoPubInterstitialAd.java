/*
 * Loads MoPub interstitials for one ad unit and dispatches each loaded one wrapped in a
 * MoPubInterstitialWrapper. load initializes the MoPub SDK on first use and waits for its
 * completion callback before requesting. loadInterstitial syncs consent, creates a fresh
 * interstitial, attaches a listener that dispatches on load or reports the error, and starts
 * loading. onCleanup detaches and destroys the current interstitial on the main thread.
 */
package app.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Controller for MoPub interstitial ads.
 */
public final class MoPubInterstitialAd extends AdProvider {

    /**
     * Replaced on every loadInterstitial call. The load callback and onCleanup read whatever it
     * holds at that moment.
     */
    private MoPubInterstitial interstitial;

    public MoPubInterstitialAd(int requestMode, String value) {
        super(requestMode, value);
        Checks.checkParameter(value, StringDecoder.decode(""));
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public int getProviderId() {
        return 5;
    }

    @Override
    public AdSource getAdType() {
        return AdSourceKind.mp;
    }

    @Override
    public void load(Context context, int requestMode) {
        Checks.checkParameter(context, StringDecoder.decode(""));
        // The ad unit id is also used to initialize the SDK, with logging off. No interstitial is
        // created until initialization finishes, so the request is delayed, not dropped.
        if (!MoPub.isSdkInitialized()) {
            SdkConfiguration sdkConfig = new SdkConfiguration.Builder(getAdUnitId()).withLogLevel(MoPubLog.LogLevel.NONE).build();
            MoPub.initializeSdk(context, sdkConfig, new SdkInitializationListener() {
                @Override
                public final void onInitializationFinished() {
                    loadInterstitial(context, requestMode);
                }
            });
        } else {
            loadInterstitial(context, requestMode);
        }

    }

    private final void loadInterstitial(Context context, int requestMode) {
        ConsentUpdater.INSTANCE.syncConsent();
        this.interstitial = new MoPubInterstitial(context, this.getAdUnitId());
        MoPubInterstitial created = this.interstitial;

        // The wrapper's constructor sets its own listener on the same interstitial. After
        // dispatch, shown, clicked and dismissed callbacks go to the wrapper, not to this
        // listener.
        created.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // Wraps the field, not the callback argument. If a newer load has replaced the
                // field, the newer interstitial is the one wrapped.
                if (MoPubInterstitialAd.this.interstitial != null) {
                    AdBase it = (AdBase) (new MoPubInterstitialWrapper(MoPubInterstitialAd.this.interstitial));
                    dispatchEvent(it);
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                if (errorCode != null) {
                    // A null error code is reported as an empty message.
                    reportMessage(errorCode.toString());
                } else {
                    reportMessage("");
                }

            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            }
        });

        created.load();
    }


    /**
     * Clears the listener first, so a late callback cannot dispatch or report for an interstitial
     * that is being destroyed. Destroy failures are printed and swallowed. super.onCleanup runs
     * right away, before the posted task.
     */
    @Override
    public void onCleanup() {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {

            @Override
            public final void run() {
                MoPubInterstitial current = interstitial;
                if (current != null) {
                    current.setInterstitialAdListener((MoPubInterstitial.InterstitialAdListener) null);
                }

                try {
                    MoPubInterstitial toDestroy = interstitial;
                    if (toDestroy != null) {
                        toDestroy.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        super.onCleanup();
    }


    @Override
    public long getRefreshInterval() {
        return 0L;
    }
}
