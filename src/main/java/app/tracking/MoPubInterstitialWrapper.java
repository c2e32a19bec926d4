/*
 * Wraps one loaded MoPub interstitial so the ad layer can show it and hear its lifecycle. The
 * constructor replaces the interstitial's listener with one that forwards shown, clicked and
 * dismissed to notifyDisplayed, notifyClicked and notifyHidden. isReady shows the interstitial,
 * and load destroys it on the main thread.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Ad backed by a loaded MoPub interstitial.
 */
public final class MoPubInterstitialWrapper extends ConditionalAdapter {

    private final MoPubInterstitial interstitial;

    public MoPubInterstitialWrapper(MoPubInterstitial interstitial) {
        super();
        this.interstitial = interstitial;
        // A null interstitial gets no listener, and isReady then returns false.
        if (interstitial !=null) {
            interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    notifyDisplayed();
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    notifyClicked();
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    notifyHidden();
                }
            });
        }
    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode31();
    }

    /**
     * Showing happens inside isReady. The result is whatever show() returns, and a null
     * interstitial returns false without calling it.
     */
    @Override
    public boolean isReady() {
        return this.interstitial != null && this.interstitial.show();
    }

    /**
     * The destroy is posted to the main looper, and any exception is printed and swallowed, so
     * load returns before the interstitial is destroyed.
     */
    @Override
    public void load() {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public final void run() {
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
    }

}
