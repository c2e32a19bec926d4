/*
 * Shows a fullscreen ad on top of FullscreenAdController. render attaches the views, renders and
 * tracks the ad, and schedules the skip button. setupView then starts a countdown before showAd
 * runs, and dismiss reports the close through cleanup before the superclass dismisses.
 */
package app.tracking;

import android.os.SystemClock;
import android.view.View;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.concurrent.TimeUnit;

public class AdPresenter extends FullscreenAdController {
    /**
     * Field initializers run after the superclass constructor returns, so this helper sees the ad,
     * activity and SDK values that constructor left in the inherited fields.
     */
    private final AdViewPresenter renderHelper = new AdViewPresenter(this.ad, this.activity, this.sdk);

    @Override
    public void onCancel() {
    }

    public AdPresenter(Ad2 ad, AppLovinFullscreenActivity appLovinFullscreenActivity, SdkController sdkCore, AppLovinAdClickListener appLovinAdClickListener, AppLovinAdDisplayListener appLovinAdDisplayListener, AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener) {
        super(ad, appLovinFullscreenActivity, sdkCore, appLovinAdClickListener, appLovinAdDisplayListener, appLovinAdVideoPlaybackListener);
    }

    @Override
    protected void cleanup() {
        super.onAdClosed(100, false, true, -2L);
    }

    @Override
    protected void setupView() {
        long duration = 0;
        // A fixed millisecond delay wins; otherwise a percentage of a base duration is used, and
        // when both are negative no countdown is scheduled.
        if (this.ad.getDelayMillis() >= 0 || this.ad.getDelayPercent() >= 0) {
            long delay;
            if (this.ad.getDelayMillis() >= 0) {
                delay = this.ad.getDelayMillis();
            } else {
                if (this.ad.isNativeAd()) {
                    int delaySeconds = (int) ((NativeAdInfo) this.ad).getDelaySeconds();
                    if (delaySeconds > 0) {
                        duration = 0 + TimeUnit.SECONDS.toMillis((long) delaySeconds);
                    } else {
                        int skipDelay = (int) this.ad.getSkipDelay();
                        if (skipDelay > 0) {
                            duration = 0 + TimeUnit.SECONDS.toMillis((long) skipDelay);
                        }
                    }
                }
                // Example: delay millis -1, percent 50 and a native ad with 10 delay seconds give
                // duration 10000 and delay 5000; a non-native ad keeps duration 0, so the delay is
                // 0.
                delay = (long) (((double) duration) * (((double) this.ad.getDelayPercent()) / 100.0d));
            }
            scheduleCountdown(delay);
        }
    }

    @Override
    public void render() {
        this.renderHelper.attachAdView(this.skipButton, this.adView);
        checkErrors(false);
        this.adView.renderAd(this.ad);
        trackEvent(StringDecoder.decode(""));
        if (this.skipButton != null) {
            // With a non-negative skip delay the button goes through animateOut, whose callback
            // stamps videoStartTime from the elapsed-time clock; a negative delay makes it visible
            // at once.
            if (this.ad.getSkipDelay() >= 0) {
                animateOut(this.skipButton, this.ad.getSkipDelay(), new Runnable() {
                    @Override
                    public void run() {
                        AdPresenter.this.videoStartTime = SystemClock.elapsedRealtime();
                    }
                });
            } else {
                this.skipButton.setVisibility(View.VISIBLE);
            }
        }
        setupView();
        super.showAd(isMuted());
    }

    @Override
    protected boolean canDisplay() {
        return false;
    }

    @Override
    public void dismiss() {
        // cleanup reports the close to the superclass before the superclass dismiss runs.
        cleanup();
        super.dismiss();
    }

    @Override
    public void onConfirm() {
    }
}
