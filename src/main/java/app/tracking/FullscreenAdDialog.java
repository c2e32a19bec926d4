/*
 * Shows an ad view in a full-screen, non-cancelable dialog over an activity and controls how it
 * closes. onCreate builds the layout; unless the ad autoplays, it adds a hidden, unclickable close
 * button plus a larger transparent touch area in front of it that forwards taps, then fades the
 * button in and makes it clickable only when the fade ends. The close button, the back key and
 * errors while showing the button lead to adView.www, whose callback calls dismiss, which records
 * completion and removes the ad view on the UI thread before the dialog closes.
 */
package app.tracking;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.applovin.impl.adview.c;
import com.applovin.impl.adview.h;
import com.applovin.sdk.AppLovinSdkUtils;

public class FullscreenAdDialog extends Dialog implements Dismissible {
    h closeButton;
    private final NativeAdInfo adController;
    private final Activity activity;
    private final c adView;
    private final SdkController adSettings;
    private RelativeLayout layout;
    private final SdkLogger logger;

    /**
     * Every argument is required; a null one throws IllegalArgumentException before any field is
     * set.
     */
    public FullscreenAdDialog(final NativeAdInfo nativeAdInfo, final c adView, final Activity activity, final SdkController adSettings) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        if (nativeAdInfo == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (adView == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (adSettings == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (activity == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.adSettings = adSettings;
        this.logger = adSettings.getLogTrace();
        this.activity = activity;
        this.adView = adView;
        this.adController = nativeAdInfo;
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView, which
        // onCreate calls later, or the window throws.
        this.requestWindowFeature(1);
        // Not cancelable; the dialog closes through dismiss, reached from the close button or the
        // overridden onBackPressed.
        this.setCancelable(false);
    }

    private void setupLayout() {
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Rule 13 is CENTER_IN_PARENT, so the ad view is centred in the full-screen layout.
        params.addRule(13);
        this.adView.setLayoutParams(params);
        (this.layout = new RelativeLayout(this.activity)).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.layout.setBackgroundColor(-1157627904);
        this.layout.addView(this.adView);
        // Autoplaying ads get neither the close button nor its touch area from this method.
        if (!this.adController.shouldAutoplay()) {
            // createCloseButton adds views to this.layout, so the layout has to be built before
            // this call.
            this.createCloseButton(this.adController.getPlacementType());
            this.showCloseButtonDelayed();
        }
        this.setContentView(this.layout);
    }

    /**
     * No wait happens here despite the name: the button is shown at once, fades from transparent
     * to opaque over the configured duration and becomes clickable only in onAnimationEnd.
     */
    private void showCloseButtonDelayed() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (FullscreenAdDialog.this.closeButton == null) {
                        FullscreenAdDialog.this.dismissAdView();
                    }
                    FullscreenAdDialog.this.closeButton.setVisibility(View.VISIBLE);
                    FullscreenAdDialog.this.closeButton.bringToFront();
                    final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                    // setDuration takes milliseconds, so the configured value is read as
                    // milliseconds.
                    animation.setDuration((long) FullscreenAdDialog.this.adSettings.getConfigValue(ConfigKey.closeButtonFadeInDuration));
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(final Animation animation) {
                            // Until here both the button and, through ForwardClickListener, its
                            // touch area ignore taps.
                            FullscreenAdDialog.this.closeButton.setClickable(true);
                        }

                        @Override
                        public void onAnimationRepeat(final Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(final Animation animation) {
                        }
                    });
                    FullscreenAdDialog.this.closeButton.startAnimation(animation);
                } catch (Throwable t) {
                    // Any failure while showing the button is logged and the ad is closed.
                    FullscreenAdDialog.this.logger.printErrorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), t);
                    FullscreenAdDialog.this.dismissAdView();
                }
            }
        });
    }

    /**
     * Does not close directly: adView.www receives a Runnable that calls dismiss when it runs.
     */
    final void dismissAdView() {
        this.adView.www(StringDecoder.decode(""), new Runnable() {
            @Override
            public void run() {
                FullscreenAdDialog.this.dismiss();
            }
        });
    }

    private int dpToPx(final int n) {
        return AppLovinSdkUtils.dpToPx(this.activity, n);
    }

    private void createCloseButton(final h.www style) {
        // A second call logs and returns, so at most one button and one touch area are added.
        if (this.closeButton != null) {
            this.logger.printLong(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        (this.closeButton = h.www(style, this.activity)).setVisibility(View.GONE);
        this.closeButton.setOnClickListener(new DismissClickListener(this));
        this.closeButton.setClickable(false);
        // Edge length in pixels, used for both width and height of the button.
        final int dpToPx = this.dpToPx(this.adSettings.getConfigValue(ConfigKey.closeButtonSize));
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx, dpToPx);
        params.addRule(10);
        int n;
        // Rule 10 is ALIGN_PARENT_TOP; 9 and 11 are ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT,
        // chosen by closeButtonOnLeft.
        if (this.adSettings.getConfigValue(ConfigKey.closeButtonOnLeft)) {
            n = 9;
        } else {
            n = 11;
        }
        params.addRule(n);
        this.closeButton.www(dpToPx);
        final int dpToPx2 = this.dpToPx(this.adSettings.getConfigValue(ConfigKey.closeButtonTopMargin));
        final int dpToPx3 = this.dpToPx(this.adSettings.getConfigValue(ConfigKey.closeButtonHorizontalMargin));
        // The horizontal margin is set on both sides, so it applies whichever edge the button sits
        // on; the bottom margin is 0.
        params.setMargins(dpToPx3, dpToPx2, dpToPx3, 0);
        this.layout.addView(this.closeButton, params);
        this.closeButton.bringToFront();
        // Transparent, slightly larger touch area placed over the close button
        final int dpToPx4 = this.dpToPx(this.adSettings.getConfigValue(ConfigKey.closeButtonTouchPadding));
        final View view = new View(this.activity);
        view.setBackgroundColor(0);
        // Touch area is the button size plus the touch padding; e.g. at density 1 with size 30 and
        // padding 10 it is 40 by 40 pixels.
        final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(dpToPx + dpToPx4, dpToPx + dpToPx4);
        params2.addRule(10);
        int n2;
        if (!this.adSettings.getConfigValue(ConfigKey.closeButtonOnLeft)) {
            n2 = 11;
        } else {
            n2 = 9;
        }
        params2.addRule(n2);
        // Margins are 5 dp smaller than the button's, so in the example with margins of 10 the
        // area spans 5 to 45 pixels against the button's 10 to 40, 5 pixels wider on each side;
        // padding other than 10 dp makes the overhang uneven.
        params2.setMargins(dpToPx3 - this.dpToPx(5), dpToPx2 - this.dpToPx(5), dpToPx3 - this.dpToPx(5), 0);
        view.setOnClickListener(new ForwardClickListener(this));
        this.layout.addView(view, params2);
        // Added after the button and brought to front, so taps land on this area and reach the
        // button only through ForwardClickListener.
        view.bringToFront();
    }

    @Override
    public void dismiss() {
        // Completion is recorded before the UI-thread work, and only when the ad view returns a
        // tracker.
        final AdTimingTracker statsManagerHelper = this.adView.getStatsManagerHelper();
        if (statsManagerHelper != null) {
            statsManagerHelper.trackAdCompleted();
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad view is detached from the layout before the dialog closes; runOnUiThread
                // lets dismiss be called from any thread.
                layout.removeView(adView);
                FullscreenAdDialog.super.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling with the same route as dismissAdView.
        this.adView.www(StringDecoder.decode(""), new Runnable() {
            @Override
            public void run() {
                FullscreenAdDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The layout is built here, once the dialog is created, rather than in the constructor.
        this.setupLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            final Window window = this.getWindow();
            if (window != null) {
                // Passing the activity's flags as both values and mask sets every flag the
                // activity has and leaves the dialog's other flags unchanged.
                window.setFlags(this.activity.getWindow().getAttributes().flags, this.activity.getWindow().getAttributes().flags);
                // The extra flag is added only when shouldHardwareAccelerate is true.
                if (this.adController.shouldHardwareAccelerate()) {
                    window.addFlags(16777216);
                }
            } else {
                this.logger.printError(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } catch (Throwable t) {
            // Failures here are logged and do not stop the dialog from starting.
            this.logger.printErrorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), t);
        }
    }

    public NativeAdInfo getAdController() {
        return this.adController;
    }
}
