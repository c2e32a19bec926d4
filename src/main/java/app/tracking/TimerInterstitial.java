/*
 * Wraps an InterstitialAdController as a ConditionalAdapter with a fixed 15-minute cache. The
 * constructor maps the controller's shown event to notifyHidden and its closed event to
 * notifyClicked, and ignores failure and reward events. isReady calls trackUrls and always returns
 * true. load clears the listener and then posts a main-thread step that reports data and calls
 * reportRequest.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class TimerInterstitial extends ConditionalAdapter {
    private final InterstitialAdController controller;

    public TimerInterstitial(final InterstitialAdController interstitialController) {
        Intrinsics.checkParameter(interstitialController, StringDecoder.decode(""));
        this.controller = interstitialController;
        // This listener stays installed until load replaces it with null.
        interstitialController.setListener(new InterstitialAdController.InterstitialAdListener2() {
            @Override
            public void onAdShown() {
                TimerInterstitial.this.notifyHidden();
            }

            @Override
            public void onAdClosed() {
                TimerInterstitial.this.notifyClicked();
            }

            @Override
            public void onAdFailed(final ErrorCode errorCode) {
            }

            @Override
            public void onAdRewarded(final Map<String, String> map) {
            }
        });
    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode36();
    }

    @Override
    public long getCacheTimeout() {
        return TimeUnit.MINUTES.toMillis(15L);
    }

    @Override
    public boolean isReady() {
        // The result of trackUrls is discarded, so readiness does not depend on it.
        this.controller.trackUrls();
        return true;
    }

    @Override
    public void load() {
        // Clearing the listener first keeps further controller events from reaching this adapter
        // during teardown.
        this.controller.setListener((InterstitialAdController.InterstitialAdListener2) null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                // Event data is reported only when the controller is both loaded and showing.
                // reportRequest runs in every case.
                if (TimerInterstitial.this.controller.isLoaded() && TimerInterstitial.this.controller.isShowing()) {
                    final AdEventReporter instance = AdEventReporter.instance;
                    final TimerInterstitial adapter = TimerInterstitial.this;
                    instance.report((AdBase)adapter, adapter.controller.getAdData());
                }
                TimerInterstitial.this.controller.reportRequest();
            }
        });
    }
}
