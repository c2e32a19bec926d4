/*
 * Shows a splash ad as a video played by an embedded VideoAdView from a locally cached file.
 * loadContent looks up the cached path, registers the callbacks and passes the data on. The
 * overlays, the volume button and showAd run only from the controller's pause callback. Playback
 * end calls skip, a URL from the controller goes through onLoadError, and failures are reported as
 * errors. VolumeClickListener reads and changes videoAdView and volumeOn directly.
 */
package com.android.cms.ads.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.cms.ads.view.ad.VideoAdView;

import app.tracking.AdLogger2;
import app.tracking.AdViewController2;
import app.tracking.BitmapLoader2;
import app.tracking.ErrorCode;
import app.tracking.PlayerListenerAdapter;
import app.tracking.ResourceIds3;

public class VideoSplashAdView extends SplashAdView {
    /**
     * Created during field initialization, after the superclass constructor, from the view's own
     * context.
     */
    VideoAdView videoAdView = new VideoAdView(getContext());

    public VideoSplashAdView(Context context) {
        super(context);
    }

    private void addVolumeButton() {
        View container = LayoutInflater.from(context).inflate(ResourceIds3.layout.__ads__splash_volume_button, null);
        ImageView openVolumeView = container.findViewById(ResourceIds3.id.open_volume);
        ImageView closeVolumeView = container.findViewById(ResourceIds3.id.close_volume);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        // Padding on the container, rather than a margin, puts the contentMargin space inside the
        // clickable view.
        container.setPadding(contentMargin, contentMargin, contentMargin, contentMargin);
        addView(container, lp);
        container.setOnClickListener(new VolumeClickListener(this, openVolumeView, closeVolumeView));
    }

    public VideoAdView getVideoAdView() {
        // A null field yields a fresh VideoAdView that is not stored, so callers such as skip
        // never get null.
        return videoAdView == null ? new VideoAdView(getContext()) : videoAdView;
    }

    @Override
    public void markDestroyed() {
        super.markDestroyed();
        // super first cancels any timer, then the player is destroyed. Any Throwable it throws is
        // logged so this method still returns normally.
        if (videoAdView == null) {
            return;
        }
        try {
            videoAdView.markDestroyed();
        } catch (Throwable e) {
            AdLogger2.printError(e);
        }
    }

    /**
     * Starts false; VolumeClickListener flips it together with the player's volume and the icons.
     */
    boolean volumeOn;

    @Override
    public void loadContent() {
        String videoPath = BitmapLoader2.getCachedPath(data.config.geo.coverUrl);

        // With no cached file there is no playback: the error is reported and no view is added.
        if (TextUtils.isEmpty(videoPath)) {
            notifyError(ErrorCode.ERROR_RENDER_SPLASH_VIDEO_ERROR);
            return;
        }
        // Replaces the remote URL with the local path before videoAdView.setData reads the same
        // data.
        data.config.geo.coverUrl = videoPath;

        videoAdView.setViewLoadListener(new AdViewController2() {
            @Override
            public void pause() {
                addOverlayViews();
                addVolumeButton();
                showAd();
            }

            @Override
            public void resume() {

            }

            @Override
            public void show() {

            }

            @Override
            public void showUrl(String url) {
                // The pre-draw listener is removed before the URL goes through onLoadError, as
                // skip also does.
                videoAdView.removePreDrawListener();
                onLoadError(url);
            }

            @Override
            public void onShowFailed(ErrorCode errorCode, String detailMessage) {
                notifyError(errorCode, detailMessage);
            }
        });


        videoAdView.addPlayerListener(new PlayerListenerAdapter() {
            @Override
            public void onFinish() {
                skip();
            }

            @Override
            public void onUrlChanged(String panelImageUrl) {
                notifyError(ErrorCode.ERROR_RENDER_VIDEO_UI_LOAD_VIDEO_CONTENR_ERROR);
            }
        });

        videoAdView.setData(data);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.END | Gravity.TOP;
        addView(videoAdView, lp);

        applyCountdown(data.config.geo.adType);
    }

}
