/*
 * Shows a video ad by building one of several player kinds from ad config data, layering the
 * player's view under a media controller overlay, and passing each player callback on to
 * registered listeners while firing tracking URLs per event. setData must run first. It reads the
 * slot and config, fixes the play mode, and calls setupPlayer, which creates a controller if none
 * was supplied and then the player. attachTo then places the view in a container and sizes it from
 * the slot's aspect ratio. Window visibility changes, together with the pausedByWindow flag,
 * decide when stopLoading or reload is called on the player. Fullscreen is handed off through a
 * static slot that holds the container.
 */
package com.android.cms.ads.view.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.cms.ads.activity.FullscreenVideoActivity;
import com.android.cms.ads.view.CountdownView;
import com.android.cms.ads.view.AdMediaController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.tracking.AdConfigData;
import app.tracking.AdConfig2;
import app.tracking.AdData2;
import app.tracking.AdLogger2;
import app.tracking.AdType2;
import sdk.ads.core.support.DeviceInfo;
import app.tracking.EmptyAdView;
import app.tracking.ErrorCode;
import app.tracking.ScreenUtil;
import app.tracking.StringDecoder;
import app.tracking.UrlSigner;
import sdk.ads.core.support.VideoController;
import app.tracking.VideoPlayer;
import app.tracking.WebAdView;
import app.tracking.WebViewController;
import app.tracking.WebViewPresenter;

/**
 * ================================================
 * 视频广告View，用于加载{@link WebViewController}，视频播放器的View
 * ================================================
 */
public class VideoAdView extends AdView<AdConfigData> {

    /**
     * Starts as the EmptyAdView from the constructor, is replaced by createPlayer, and is set to
     * null by markDestroyed, so most uses check it for null first.
     */
    private WebViewController player;

    /**
     * Cached the first time addPlayerView gets a non-null view from the player; once set, later
     * addPlayerView calls add nothing.
     */
    private View playerView;

    private AdConfig2 adConfig;

    private AdData2 adSlot;

    private Activity activity;

    /**
     * Last window visibility recorded by onWindowVisibilityChanged, which folds INVISIBLE into
     * GONE, so it holds VISIBLE or GONE; it is only updated while a player exists.
     */
    private int windowVisibility = View.VISIBLE;

    /**
     * When false, applyPlaybackMode ignores the play mode and enables the player with volume on,
     * and resumeIfReady does nothing.
     */
    private boolean controlByServer = true;

    /**
     * Height last passed to player.scrollTo in onMeasure; the starting value of -1 makes the first
     * measured height differ.
     */
    private int lastMeasuredHeight = -1;

    private VideoAdContainer container;

    private VideoController mediaController;

    /**
     * Written by createLayoutParams and enterFullscreen; while true, the posted runnable in
     * updateLayoutSize leaves the layout params as they are.
     */
    private boolean fullscreen = false;

    /**
     * While set, a window change to VISIBLE calls stopLoading on the player and a change to GONE
     * calls reload. Set by onCreate and resumeIfReady, cleared by onLoadStart and onFinish.
     */
    private boolean pausedByWindow = false;

    private boolean currentVisible = true;

    /**
     * Holds a deferred resumeIfReady from onProgress; it runs once and is cleared on the next
     * VISIBLE window visibility change, and a newer onProgress replaces it.
     */
    private Runnable pendingRunnable;

    private AdConfigData adData;

    /**
     * Keys of the one-shot events (finish, close, ready, refresh) already handled; onCreate clears
     * it so they can fire again in a new cycle.
     */
    private Set<String> firedEvents = new HashSet<>();

    /**
     * Static handoff slot for the fullscreen activity; it holds at most one container across all
     * instances.
     */
    private static VideoAdContainer storedVideoView;

    /**
     * Read-once: the container is returned and the slot is cleared, so a second call returns null
     * until setStoredVideoView runs again.
     */
    public static VideoAdContainer getStoredVideoView() {
        VideoAdContainer videoView = storedVideoView;
        storedVideoView = null;
        return videoView;
    }

    /**
     * Takes 0, 1 or 2 as read by applyPlaybackMode and resumeIfReady; setData forces 2 for
     * fullscreen ads.
     */
    private int playerMode;

    /**
     * Together with height, used only as an aspect ratio in updateLayoutSize; setupPlayer fills it
     * from the slot's duration field.
     */
    private int width;

    private int height;

    /**
     * Each listener is added once by addPlayerListener; every player callback except onLoadError
     * is forwarded to them in insertion order.
     */
    private List<WebViewController.Callback2> listeners = new ArrayList<>();

    private WebViewController.Callback2 playerListener = new WebViewController.Callback2() {

        @Override
        public void onCreate() {
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            // Setting this here ties later window hide and show changes to the player from the
            // moment it is created.
            pausedByWindow = true;

            showAd();
            // Clearing here lets the guarded one-shot events below fire again for this new
            // playback.
            firedEvents.clear();

            mediaController.setState(VideoController.State.PLAYING);

            reportTracking(StringDecoder.decode(""), null);

            reportTracking(StringDecoder.decode(""), null);

            for (WebViewController.Callback2 listener : listeners) {
                listener.onCreate();
            }
        }

        @Override
        public void onResize(int w, int h) {
            String message = StringDecoder.decode("")
                    + w
                    + StringDecoder.decode("")
                    +h
                    +StringDecoder.decode("")
                    +adSlot.adType;
            AdLogger2.debug(StringDecoder.decode(""), message);

            // A zero height falls back to adType * 1000 (adType 15 gives 15000) before it goes to
            // listeners and the controller's setProgress.
            if (h == 0) {
                h = adSlot.adType * 1000;
            }

            for (WebViewController.Callback2 listener : listeners) {
                listener.onResize(w, h);
            }

            mediaController.setProgress(w, h);
        }

        @Override
        public void onUrlChanged(String url) {
            String message = StringDecoder.decode("") + url;
            AdLogger2.debug(StringDecoder.decode(""), message);
            // Handled as a content load error: the error is reported with the URL, listeners are
            // told, then the slot's tags list is fired with VIDEO_ERROR.
            notifyError(ErrorCode.ERROR_RENDER_VIDEO_UI_LOAD_VIDEO_CONTENR_ERROR, url);

            for (WebViewController.Callback2 listener : listeners) {
                listener.onUrlChanged(url);
            }

            reportTracking(null, DeviceInfo.VIDEO_ERROR);
        }

        @Override
        public void onTitleChanged(String title) {
            // An empty or null title falls back to the slot description before notifyUrlClicked is
            // called.
            if (TextUtils.isEmpty(title)) {
                title = adSlot.description;
            }

            notifyUrlClicked(title);

            for (WebViewController.Callback2 listener : listeners) {
                listener.onTitleChanged(title);
            }
        }

        @Override
        public void onLoadStart() {
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            // Clearing the flag stops window visibility changes from calling stopLoading or reload
            // until it is set again.
            pausedByWindow = false;

            mediaController.setState(VideoController.State.PAUSED);

            reportTracking(StringDecoder.decode(""), null);

            for (WebViewController.Callback2 listener : listeners) {
                listener.onLoadStart();
            }
        }

        @Override
        public void onFinish() {
            // Guard so finish handling and its tracking run at most once per create cycle.
            if (firedEvents.contains(StringDecoder.decode(""))) {
                return;
            }
            pausedByWindow = false;
            firedEvents.add(StringDecoder.decode(""));

            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));

            mediaController.setState(VideoController.State.COMPLETED);
            reportTracking(StringDecoder.decode(""), null);

            for (WebViewController.Callback2 listener : listeners) {
                listener.onFinish();
            }
        }

        @Override
        public void onLoadError() {
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        @Override
        public void onProgress(int progress) {
            String message = StringDecoder.decode("") + progress;
            AdLogger2.debug(StringDecoder.decode(""), message);
            // Attaches the player view and controller if that has not happened yet; once
            // playerView is cached this call does nothing.
            addPlayerView(0);
            reportTracking(StringDecoder.decode(""), null);

            for (WebViewController.Callback2 listener : listeners) {
                listener.onProgress(progress);
            }

            // With a positive delayPlay while the window is not visible, resuming waits for the
            // next VISIBLE change; otherwise resumeIfReady runs at once.
            if (adData != null && adData.listener.delayPlay > 0 && getWindowVisibility() != View.VISIBLE) {
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        resumeIfReady();
                    }
                };
            } else {
                resumeIfReady();
            }
        }

        @Override
        public void onToggle(boolean play) {
            String message = String.format(StringDecoder.decode(""), String.valueOf(play));
            AdLogger2.debug(StringDecoder.decode(""), message);
            for (WebViewController.Callback2 listener : listeners) {
                listener.onToggle(play);
            }
        }

        @Override
        public void onClose() {
            if (firedEvents.contains(StringDecoder.decode(""))) {
                return;
            }

            firedEvents.add(StringDecoder.decode(""));
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            reportTracking(StringDecoder.decode(""), null);

            for (WebViewController.Callback2 listener : listeners) {
                listener.onClose();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            for (WebViewController.Callback2 listener : listeners) {
                listener.onVisibilityChanged(visible);
            }

            // The visible flag picks one of two tracking events.
            reportTracking(visible ? StringDecoder.decode("")
                    : StringDecoder.decode(""), null);
        }

        @Override
        public void onReady() {
            if (firedEvents.contains(StringDecoder.decode(""))) {
                return;
            }

            firedEvents.add(StringDecoder.decode(""));

            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            reportTracking(StringDecoder.decode(""), null);

            for (WebViewController.Callback2 listener : listeners) {
                listener.onReady();
            }
        }

        @Override
        public void onRefresh() {
            if (firedEvents.contains(StringDecoder.decode(""))) {
                return;
            }

            firedEvents.add(StringDecoder.decode(""));
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            reportTracking(StringDecoder.decode(""), null);

            for (WebViewController.Callback2 listener : listeners) {
                listener.onRefresh();
            }
        }
    };

    /**
     * Maps media controller actions onto player calls: play calls stopLoading, the same call that
     * resumeIfReady and a return to VISIBLE make, and pause calls reload.
     */
    private VideoController.Listener controllerListener = new VideoController.Listener() {
        @Override
        public void onPlayClicked() {
            AdLogger2.debug(VideoAdView.class, StringDecoder.decode(""));
            if (player != null) {
                player.stopLoading();
            }
        }

        @Override
        public void onPauseClicked() {
            AdLogger2.debug(VideoAdView.class, StringDecoder.decode(""));
            if (player != null) {
                player.reload();
            }
        }

        @Override
        public void onVolumeChanged(boolean enable) {
            AdLogger2.debug(VideoAdView.class, StringDecoder.decode("") + enable);
            if (player != null) {
                player.setEnabled(enable);
            }
        }

        @Override
        public void onFullscreenChanged(boolean fullscreen) {
            AdLogger2.debug(VideoAdView.class, StringDecoder.decode("") + fullscreen);
            // Leaving fullscreen finishes the activity saved by enterFullscreen. Entering stores
            // the container in the static slot first, so FullscreenVideoActivity can read it back
            // through getStoredVideoView.
            if (!fullscreen) {
                if (activity != null) {
                    activity.finish();
                }
            } else {
                // 通过FullscreenVideoActivity重新渲染
                setStoredVideoView(container);
                FullscreenVideoActivity.start(getContext());
            }
        }
    };

    public static void setStoredVideoView(VideoAdContainer storedVideoView1) {
        storedVideoView =  storedVideoView1;
    }

    public VideoAdView(Context context) {
        super(context);
        // The placeholder keeps player non-null before setData builds the real one.
        player = new EmptyAdView(getContext());
    }

    public void setControlByServer(boolean controlByServer) {
        this.controlByServer = controlByServer;
    }

    public void setCurrentVisible(boolean visible) {
        this.currentVisible = visible;
    }

    /**
     * Requires non-null adConfigData with listener and config.geo set, because setupPlayer and
     * initMediaController read adSlot and adData.
     */
    @Override
    public void setData(AdConfigData adConfigData) {
        adData = adConfigData;
        adConfig = adData.listener;
        adSlot = adData.config.geo;
        playerMode = adConfig.playMode;
        // A fullscreen ad always uses mode 2, whatever playMode the config gave.
        if(adData.timeout == AdType2.FULLSCREEN){
            playerMode = 2;
        }

        setupPlayer();
    }

    public void setFullscreenEnable(boolean enable) {
        // Goes through the controller listener, so true starts the fullscreen activity and false
        // finishes the saved one.
        controllerListener.onFullscreenChanged(enable);
    }

    /**
     * Only takes effect for the player if called before setData, because initMediaController
     * builds a default controller only when this field is still null.
     */
    public void setMediaController(VideoController mediaController1) {
        mediaController =  mediaController1;
    }

    public void setVolumeEnable(boolean enable) {
        if (player != null) {
            player.setEnabled(enable);
        }
    }

    public void removePreDrawListener() {
        if(player != null){
            player.reload();
        }
    }

    public void attachTo(VideoAdContainer videoContainer) {
        // Detaches first so the view never has two parents. The layout params added below have
        // zero height and also reset fullscreen to false; updateLayoutSize replaces that height
        // after layout.
        removeFromParent();
        addPlayerView(0);

        container =  videoContainer;
        container.addView(this, createLayoutParams(false));
        updateLayoutSize();

        if(mediaController != null)
            mediaController.setFullscreen(false);
    }

    @Override
    public void markDestroyed() {
        // A positive keepAlive leaves the player untouched. Otherwise any error from goBack is
        // logged, and player is set to null so later null-checked calls skip it.
        if (adData != null && adData.listener.keepAlive > 0) {
            return;
        }
        if (player != null) {
            try {
                player.goBack();

            } catch (Throwable e) {
                AdLogger2.printError(e);
            }
            player = null;
        }
    }

    void setupPlayer() {
        initMediaController();
        width = adSlot.duration;
        height = adSlot.height;

        try {
            createPlayer(adSlot.width);
        } catch (Exception e) {
            // The error code is chosen by the same slot width value that was passed to
            // createPlayer: 1, 2 and 3 each have their own code, and any other value gets the
            // not-supported code.
            switch(adSlot.width){
                case 1:
                    notifyError(ErrorCode.ERROR_RENDER_VIDEO_NATIVE_UI_ERROR);
                    break;
                case 2:
                    notifyError(ErrorCode.ERROR_RENDER_VIDEO_H5_UI_ERROR);
                    break;
                case 3:
                    notifyError(ErrorCode.ERROR_RENDER_VIDEO_VPAID_UI_ERROR);
                    break;
                default:
                    notifyError(ErrorCode.ERROR_RENDER_VIDEO_UI_ERROR_NOTSUPPORT_PLAYER);
            }

        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = getMeasuredHeight();
        // Only height changes reach scrollTo. lastMeasuredHeight is updated only when a player
        // exists, so with no player the next measure tries again.
        if (h != lastMeasuredHeight) {
            if (player != null) {
                player.scrollTo(getMeasuredWidth(), getMeasuredHeight());
                lastMeasuredHeight = h;
            }
        }
    }

    private void updateLayoutSize() {
        // Posted so the measured width is known after layout; adData must already be set when it
        // runs.
        post(new Runnable() {
            @Override
            public void run() {
                if (!fullscreen) {
                    int w = getMeasuredWidth();
                    // Before the first layout the width is 0, so the screen width is used instead.
                    if (w == 0) {
                        w = getContext().getResources().getDisplayMetrics().widthPixels;
                    }
                    // Keeps the slot aspect ratio: a width of 1080 with a 16x9 slot gives 1080 * 9
                    // / 16 = 607.5, truncated to 607.
                    int h = (int) (w * (height * 1.0 / width));
                    if(adData.timeout == AdType2.FIT_SCREEN){
                        Point size = ScreenUtil.fitSize(context,adConfig.width, adConfig.height);
                        float wRatio = width / (float) size.x;
                        float hRatio = height / (float) size.y;
                        // Divides by the larger of the two ratios so both sides fit: a 1000x500
                        // slot in a fitted 500x500 gives wRatio 2.0 and hRatio 1.0, so w = 500 and
                        // h = 250.
                        if(wRatio > hRatio){

                           w = (int) (width / wRatio);
                           h = (int) (height / wRatio);
                        }else {

                            w = (int) (width / hRatio);
                            h = (int) (height/ hRatio);
                        }
                    }
                    if(adData.timeout == AdType2.FULLSCREEN){
                        w = ViewGroup.LayoutParams.MATCH_PARENT;
                        h = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    // The cast expects FrameLayout params, which attachTo and exitFullscreen
                    // install.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                    lp.width = w;
                    lp.height = h;
                    setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * A controller supplied through setMediaController is kept. The default one sends its clicks
     * through ViewClickListener and needs adData to be set, because it reads timeout.
     */
    private void initMediaController() {
        if (mediaController != null) {
            return;
        }
        mediaController = new AdMediaController(getContext());
        mediaController.setOnClickListener(new ViewClickListener(this));
        mediaController.setMediaControllerListener(controllerListener);
        mediaController.setControlsEnabled(true);
        if(adData.timeout == AdType2.FULLSCREEN) {
            mediaController.useFullscreenStyle();
        }
    }

    /**
     * Setting fullscreen stops the posted sizing in updateLayoutSize; the activity is saved so
     * leaving fullscreen can finish it.
     */
    public void enterFullscreen(Activity activity1) {
        fullscreen = true;
        activity =  activity1;
        if(mediaController != null)
            mediaController.setFullscreen(true);
        setCountdownVisible(true);

    }

    private void setCountdownVisible(boolean visible) {
        if (container != null) {
            View countdown = container
                    .findViewWithTag(StringDecoder.decode(""));
            if (countdown instanceof CountdownView) {
                // The flag is inverted: true sets the countdown to GONE and false sets it to
                // VISIBLE, so it is hidden in fullscreen.
                countdown.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        }
    }

    public void exitFullscreen() {
        activity = null;
        // Adds the player view again if needed, resets to non-fullscreen params with zero height,
        // then recomputes the size after layout.
        addPlayerView(0);
        setLayoutParams(createLayoutParams(false));
        updateLayoutSize();
        if(mediaController != null)
            mediaController.setFullscreen(false);
        setCountdownVisible(false);
    }

    public FrameLayout.LayoutParams createLayoutParams(boolean fullscreen) {
        // Has a side effect: the fullscreen field follows the argument, so calling it with false
        // re-enables sizing in updateLayoutSize.
        this.fullscreen = fullscreen;
        FrameLayout.LayoutParams lp = null;
        if (!fullscreen) {
            lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
        } else {
            lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * A null event fires the slot's tags list along with the error value; otherwise the URL list
     * mapped to that event in extras is used. A missing or empty list sends nothing, and
     * exceptions are logged, never thrown.
     */
    private void reportTracking(String event, DeviceInfo errorCode) {
        try {
            List<String> urls;
            if (event == null) {
                urls = adSlot.tags;
            } else {
                urls = adSlot.extras.get(event);
            }
            if (urls == null || urls.isEmpty()) {
                return;
            }
            new UrlSigner(urls)
                    .setUserId(adSlot.title + " " + adSlot.category)
                    .setToken(adSlot.landingUrl).setDevice(errorCode)
                    .send();
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    private void addPlayerView(int h) {
        if (h == 0) {
            h = adSlot.adType * 1000;
        }
        if (playerView == null) {
            playerView = player.getView();
            if (playerView != null) {
                // The order matters: the controller is added after the player view, so it is drawn
                // on top of it. The h argument only feeds the controller's initial setProgress.
                addView(playerView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                addView((View) mediaController, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                mediaController.setProgress(0, h);
            }
        }
    }

    private void removeFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    private void resumeIfReady() {
        // Acts only when the server controls playback and the mode is 1 or 2. A visible window or
        // a positive keepAlive calls stopLoading when the player exists and currentVisible is
        // true; otherwise pausedByWindow is set so the next VISIBLE change calls it.
        if (controlByServer && (playerMode == 1 || playerMode == 2)) {
            if (windowVisibility == View.VISIBLE
                    || (adData != null && adData.listener.keepAlive > 0)) {
                if (player != null && currentVisible) {
                    player.stopLoading();
                }
            } else {
                pausedByWindow = true;
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The deferred runnable runs before the bookkeeping below, while windowVisibility still
        // holds its old value.
        if (visibility == View.VISIBLE && pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            visibility = View.GONE;
        }
        // Only a real change is acted on, and only while a player exists; with no player,
        // windowVisibility stays stale.
        if (visibility != windowVisibility) {
            if (player != null) {
                windowVisibility = visibility;

                if (windowVisibility == View.VISIBLE && pausedByWindow) {
                    player.stopLoading();
                } else if (windowVisibility == View.GONE && pausedByWindow) {

                    player.reload();
                    pausedByWindow = true;
                }
            }
        }
    }

    @Override
    protected void loadContent() {
    }

    /**
     * Server-controlled modes 0 and 2 disable the player, mode 1 enables it and turns controller
     * volume on, and any other value leaves it as it is. Without server control it is always
     * enabled with volume on. Mode 1 and the non-server path need a non-null mediaController.
     */
    private void applyPlaybackMode(WebViewController player1, int playerMode1) {
        if (controlByServer) {
            if (playerMode1 == 0) {
                // 静默
                player1.setEnabled(false);
            }
            if (playerMode1 == 1) {
                player1.setEnabled(true);
                    mediaController.setVolumeOn(true);
            }
            if (playerMode1 == 2) {
                player1.setEnabled(false);
            }
        } else {
            player1.setEnabled(true);
                mediaController.setVolumeOn(true);
        }
    }

    public void addPlayerListener(WebViewController.Callback2 listener) {
        // Null and already-present listeners (by equals) are ignored, so none is called twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Types 1 and 2 load the slot's coverUrl and disable the controls, and type 3 also passes
     * brand and enables them. Any other type reports not-supported but still installs an
     * EmptyAdView. The play mode and callback are applied before the new player replaces the
     * field.
     */
    public void createPlayer(int type) {
        WebViewController newPlayer = new EmptyAdView(getContext());
        switch (type) {
            case 1:
                newPlayer = new VideoPlayer(getContext());
                newPlayer.loadContent(adSlot.coverUrl, "");
                mediaController.setControlsEnabled(false);
                break;
            case 2:
                newPlayer = new WebAdView(getContext());
                newPlayer.loadContent(adSlot.coverUrl, "");
                mediaController.setControlsEnabled(false);
                break;
            case 3:
                newPlayer = new WebViewPresenter(getContext());
                newPlayer.loadContent(adSlot.coverUrl,adSlot.brand);
                mediaController.setControlsEnabled(true);
                break;
            default:
                notifyError(ErrorCode.ERROR_RENDER_VIDEO_UI_ERROR_NOTSUPPORT_PLAYER);
                break;
        }

        applyPlaybackMode(newPlayer, playerMode);
        newPlayer.setCallback(playerListener);
        player = newPlayer;
    }

}
