// Stand-in for AppLovin's SDK (not served by a registry): the full-screen ad screen; it shows the ad through the project's presenters (AdPresenter, VideoAdController, VideoTrackingAd).
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import app.tracking.Ad2;
import app.tracking.AdPresenter;
import app.tracking.AdResponse5;
import app.tracking.FullscreenAdController;
import app.tracking.SdkController;
import app.tracking.VideoAdController;
import app.tracking.VideoTrackingAd;

public class AppLovinFullscreenActivity extends Activity {
    private static Presentation pending;

    private FullscreenAdController presenter;

    private static final class Presentation {
        final Ad2 ad;
        final SdkController sdk;
        final AppLovinAdClickListener clickListener;
        final AppLovinAdDisplayListener displayListener;
        final AppLovinAdVideoPlaybackListener videoListener;

        Presentation(Ad2 ad, SdkController sdk, AppLovinAdClickListener clickListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdVideoPlaybackListener videoListener) {
            this.ad = ad;
            this.sdk = sdk;
            this.clickListener = clickListener;
            this.displayListener = displayListener;
            this.videoListener = videoListener;
        }
    }

    /** Opens the screen for the ad. */
    static void show(Context context, SdkController sdk, AppLovinAd ad, AppLovinAdClickListener clickListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdVideoPlaybackListener videoListener) {
        pending = new Presentation((Ad2) ad, sdk, clickListener, displayListener, videoListener);
        Intent intent = new Intent(context, AppLovinFullscreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Presentation presentation = pending;
        pending = null;
        if (presentation == null) {
            finish();
            return;
        }
        Ad2 ad = presentation.ad;
        if (ad instanceof AdResponse5) {
            presenter = new VideoTrackingAd(ad, this, presentation.sdk, presentation.clickListener, presentation.displayListener, presentation.videoListener);
        } else if (ad.hasVideoUrl()) {
            presenter = new VideoAdController(ad, this, presentation.sdk, presentation.clickListener, presentation.displayListener, presentation.videoListener);
        } else {
            presenter = new AdPresenter(ad, this, presentation.sdk, presentation.clickListener, presentation.displayListener, presentation.videoListener);
        }
        presenter.render();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) presenter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) presenter.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) presenter.onBackground();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (presenter != null) presenter.onFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (presenter != null) presenter.onConfigChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (presenter != null) presenter.handleLowMemory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (presenter != null) presenter.onKeyEvent(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
