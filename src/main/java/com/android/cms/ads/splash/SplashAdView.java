/*
 * Base view for splash ads that adds the shared overlays, an ad label at top-start and a skip
 * button at top-end, and runs the skip countdown. Subclasses build their content in loadContent
 * and call addOverlayViews. setData must come first, because it seeds remainingSeconds, which
 * applyCountdown may then replace. Image ads get a CountdownTimer2 whose ticks rewrite the skip
 * text and whose end calls skip, while video ads only get fixed skip text. skip and markDestroyed
 * cancel the timer, and onLoadError does too while seconds remain.
 */
package com.android.cms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.cms.ads.view.ad.AdView;

import app.tracking.AdConfigData;
import app.tracking.AdEventHandler;
import app.tracking.AdLogger2;
import app.tracking.CountdownTimer2;
import app.tracking.ResourceIds3;
import app.tracking.ScreenUtil;
import app.tracking.StringDecoder;

public class SplashAdView extends AdView<AdConfigData> {

    private AdEventHandler.AdEventCallback splashAdListener;
    /**
     * Seconds left on the countdown. It is 5 until setData or applyCountdown replaces it, and the
     * timer's ticks keep it current.
     */
    private int remainingSeconds = 5;
    /**
     * Field initializers run after the superclass constructor returns, so they read context only
     * after AdView's constructor has run. Both values are dp converted to whole pixels.
     */
    protected int contentMargin = ScreenUtil.dpToPxInt(context, 8);
    protected int contentPadding = ScreenUtil.dpToPxInt(context, 2);
    private TextView skipText;
    private CountdownTimer2 countdownTimer;
    private FrameLayout skipContainer;

    public SplashAdView(Context context) {
        super(context);
        // Inflated with no parent, and only the two views found in it are kept. addSkipButton
        // attaches skipContainer later with its own layout params.
        View container = LayoutInflater.from(context).inflate(ResourceIds3.layout.__ads__splash_skip_button, null);
        skipContainer = container.findViewById(ResourceIds3.id.skip_container);
        skipText = container.findViewById(ResourceIds3.id.skip_text);
    }

    private void startCountdown() {
        // Video ads get fixed text and no timer, so their splash ends through the player or a skip
        // click.
        if (this instanceof VideoSplashAdView) {
            skipText.setText(StringDecoder.decode(""));
        } else if (remainingSeconds < 1 || countdownTimer != null) {//启动计时器
            return;
        } else {
            skipText.setText(remainingSeconds + StringDecoder.decode(""));
            countdownTimer = new CountdownTimer2();
            countdownTimer.setDuration(remainingSeconds);
            countdownTimer.setListener(new CountdownTimer2.TickListener() {
                @Override
                public void onTick(int seconds) {
                    updateCountdown(seconds);
                }

                @Override
                public void onFinish() {
                    updateCountdown(0);
                }
            });
            countdownTimer.start();
        }
    }

    private void addAdLabel2() {
        TextView adLabel = new TextView(context);
        adLabel.setBackgroundResource(ResourceIds3.drawable.__ads__splash_ad_label_background);
        adLabel.setTextColor(Color.WHITE);
        // setTextSize without a unit is in scaled pixels, so this is 10sp.
        adLabel.setTextSize(10);
        adLabel.setText(StringDecoder.decode(""));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.START | Gravity.TOP;
        lp.setMargins(contentMargin, contentMargin, 0, 0);
        adLabel.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
        addView(adLabel, lp);
    }

    private void addSkipButton() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.TOP;
        lp.setMargins(0, contentMargin, contentMargin, 0);
        addView(skipContainer, lp);
        skipContainer.setOnClickListener(new SkipClickListener(this));

    }

    /**
     * Mirrors each tick into remainingSeconds, which onLoadError checks. For example, a tick of 3
     * shows 3 plus the suffix, and onFinish passes 0.
     */
    private void updateCountdown(int seconds) {
        remainingSeconds = seconds;
        if (remainingSeconds == 0) {
            skipText.setText(StringDecoder.decode(""));
            // 图片开屏倒计时结束后自动关闭
            if (this instanceof ImageSplashAdView) {
                skip();
            }
        } else {
            skipText.setText(remainingSeconds + StringDecoder.decode(""));
        }
    }

    @Override
    public void loadContent() {

    }

    /**
     * Must run before loadContent. The countdown is seeded from retryCount and falls back to 5
     * when that is below 1: retryCount 3 gives 3, and 0 or -2 gives 5.
     */
    @Override
    public void setData(AdConfigData data) {
        this.data = data;

        remainingSeconds = this.data.retryCount;
        if (remainingSeconds < 1) {
            remainingSeconds = 5;
        }
    }

    /** Counts the skip button down from the seconds the ad gives, when it gives any. */
    protected void applyCountdown(int seconds) {
        // Zero or a negative value keeps the earlier value; for example, applyCountdown(0) after
        // retryCount 3 leaves 3.
        if (seconds > 0) {
            remainingSeconds = seconds;
        }
    }

    public void setSplashAdListener(AdEventHandler.AdEventCallback splashAdListener) {
        this.splashAdListener = splashAdListener;
    }

    // 添加广告标识和跳过按钮，并启动倒计时
    protected void addOverlayViews() {
        // One try covers all three steps, so an exception while adding the label skips the skip
        // button and the countdown and is only logged.
        try {
            addAdLabel2();
            addSkipButton();
            startCountdown();
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    @Override
    public void markDestroyed() {
        super.markDestroyed();
        // The timer is null for video ads and before the countdown starts, hence the check.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    protected void onLoadError(String failingUrl) {
        // At 0 seconds the finish callback has already run, so cancelling only happens while time
        // remains; the URL is reported either way.
        if (remainingSeconds >= 1) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
        }
        notifyUrlClicked(failingUrl);
    }

    protected void skip() {
        // Video ads first detach the player's pre-draw listener through getVideoAdView.
        if (this instanceof VideoSplashAdView) {
            VideoSplashAdView videoSplashAdView = (VideoSplashAdView) this;
            videoSplashAdView.getVideoAdView().removePreDrawListener();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // onComplete is reported only when a listener was registered through setSplashAdListener;
        // without one, skip only stops the timer.
        if (splashAdListener != null) {
            splashAdListener.onComplete();
        }
    }
}
