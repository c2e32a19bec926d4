/*
 * Full-screen activity that shows an ad view handed over through static fields. onCreate picks a
 * layout from an intent extra, takes and clears the pending fields, moves the ad into the
 * container and sets up a countdown close control. For a pager ad it first waits for the pager's
 * load callback. finish notifies the listener, and any configuration change delivered here closes
 * the activity.
 */
package app.tracking;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.cms.ads.view.CountdownView;
import com.android.cms.ads.view.ad.AdView;
import com.android.cms.ads.view.ad.VideoAdContainer;
import com.ads.nativeview.AdPagerView;

/**
 * Activity that shows a pending interstitial ad with a countdown close button.
 */
public class InterstitialActivity extends Activity {

  public static AdView pendingAd;
  public static InterstitialAdLoader pendingCallback;
  public static InterstitialAdController.InterstitialAdListener2 pendingListener;

  protected ViewGroup container;
  protected CountdownView countdownView;

  private AdView ad;
  private InterstitialAdLoader callback;
  private InterstitialAdController.InterstitialAdListener2 listener;
  private int displayMode = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // On API level 26, apps targeting a newer SDK use the non-translucent theme
    if (Build.VERSION.SDK_INT == 26) {
      // The theme is switched before super.onCreate and before the content view is created, so it
      // applies to the window.
      if (this.getApplicationInfo().targetSdkVersion > 26) {
        setTheme(ResourceIds3.style.NoTranslucent);
      }
    }

    super.onCreate(savedInstanceState);

    // Hide Title
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // Hide Status Bar
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // The extra defaults to 0. Only 1 selects the standard layout, and any other value selects the
    // reverted one.
    int orientation = getIntent().getIntExtra(StringDecoder.decode(""), 0);
    if (orientation == 1) {
      // Set the content page
      setContentView(ResourceIds3.layout.__ads__activity_interstitial);
    } else {
      setContentView(ResourceIds3.layout.__ads__activity_interstitial_revert);
    }

    // The statics are cleared on every launch, including one that ends with no ad, so a later
    // launch can't pick up this ad again.
    takePendingAd();

    // The loader receives this activity even when the ad turns out null and the activity finishes
    // right after.
    if (callback != null) {
      callback.setActivity(this);
    }

    container = findViewById(ResourceIds3.id.frameContainer);
    countdownView = findViewById(ResourceIds3.id.countDownView);
    // With no ad to show, the activity closes at once, and finish still notifies the listener.
    if (ad == null) {
      finish();
      return;
    }

    // A view can have only one parent, so it is removed from any earlier container first; addView
    // would otherwise throw IllegalStateException.
    detachFromParent((View) ad);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    container.addView(ad, layoutParams);

    if (!(ad instanceof AdPagerView)) {
      showAd(ad);
    } else {
      AdPagerView pagerView = (AdPagerView) ad;
      // Pager ads report loading later. A null ad closes the activity, a failed load hides the
      // close control without starting it, and only a successful load starts the countdown.
      pagerView.setInterstitialListener(new AdViewListener() {
        @Override
        public void onLoaded(AdView ad, boolean success) {
          if (ad == null) {
            finish();
            return;
          }

          if (!success) {
            countdownView.setVisibility(View.GONE);
            return;
          }

          showAd(ad);
        }

        @Override
        public void onClose() {
          finish();
        }
      });
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The taken ad is marked destroyed and the field is cleared, so the view isn't held past this
    // activity.
    if (ad != null) {
      ad.markDestroyed();
      ad = null;
    }
  }

  private void updateCountdown() {
    countdownView.setup(displayMode, new InterstitialCloseListener(this));
  }

  /**
   * Takes pending ad.
   */
  private void takePendingAd() {
    ad = pendingAd;
    callback = pendingCallback;
    listener = pendingListener;
    pendingAd = null;
    pendingListener = null;
    pendingCallback = null;
  }

  private void detachFromParent(View adView) {
    ViewGroup root = (ViewGroup) adView.getParent();
    if (root != null) {
      root.removeView(adView);
    }
  }

  private void showAd(AdView adView) {
    // Video ads use display mode 5 and tie the countdown to the player: it pauses when loading
    // starts and starts when the player reports onCreate. Other ads use mode 0 and start counting
    // at once.
    if (adView instanceof VideoAdContainer) {
      displayMode = 5;
      updateCountdown();

      ((VideoAdContainer) adView).getVideoAdView().addPlayerListener(new PlayerListenerAdapter() {
        @Override
        public void onLoadStart() {
          super.onLoadStart();
          countdownView.pauseCountdown();
        }

        @Override
        public void onCreate() {
          super.onCreate();
          countdownView.startCountdown();
        }
      });
    } else {
      displayMode = 0;
      updateCountdown();
      countdownView.startCountdown();
    }
  }

  @Override
  public void finish() {
    super.finish();

    // The listener hears onAdShown on every finish, including the early finish with no ad and the
    // close caused by a configuration change.
    if (listener != null) {
      listener.onAdShown();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Any configuration change delivered here ends the ad rather than re-laying it out.
    finish();
  }
}
