/*
 * Plays a fullscreen video ad in an AppLovinVideoViewV2. The constructor builds the skip, mute,
 * loading and progress controls only when the ad and sdk settings ask for them. PlayerListener
 * takes the player's prepared, info, error, completion and touch callbacks: preparing captures the
 * MediaPlayer and duration and schedules the close countdown, and rendering start begins progress
 * tracking and the skip timer. Losing focus pauses and saves the position, and regaining it
 * resumes from that position 250 ms later. Completion leads to showEndCard, whose videoEnded flag
 * stops progress updates and resumes. ControlClickListener sends clicks through an interceptor
 * hook, and its static handleClick tells skip and mute apart.
 */
package app.tracking;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.adview.AppLovinTouchToClickListener;
import com.applovin.impl.adview.AppLovinVideoViewV2;
import com.applovin.impl.adview.a;
import com.applovin.impl.adview.l;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

// 广告视频控制器
public class VideoAdController extends FullscreenAdController {

    /**
     * Lays out the controls and video in render through attachVideoAd, and swaps to the ad view in
     * showEndCard through showAdView.
     */
    private final AdVideoPresenter videoViewBinder;
    /**
     * One instance serves as the view's prepared, completion, error and touch listener, and is
     * later set on the MediaPlayer for info and error events.
     */
    private final PlayerListener playerListener;

    // UI元素
    protected final AppLovinVideoViewV2 videoView; // 视频播放器
    private final ProgressBar progressBar; // 进度条
    private final ImageView muteButton; // 静音按钮
    /**
     * Null unless startMuted is true; callers null-check it before www or wwa, except render,
     * which tests startMuted.
     */
    private final a loadingIndicator; // 加载指示器
    /**
     * Null when the ad's skip delay is negative; render and onInfo check this before starting the
     * playback timer.
     */
    private final l skipButton2; // 跳过按钮

    // 初始状态
    private final boolean startMuted; // 初始是否静音
    /**
     * Starts from the superclass's isMuted(), apart from startMuted, and is flipped by toggleMute
     * and applied to the player in onPrepared.
     */
    protected boolean muted; // 当前是否静音

    // 视频状态跟踪
    private int savedPosition = -1;
    /**
     * Lets only the first playback error notify the listener and dismiss.
     */
    private AtomicBoolean errorReported;
    /**
     * startPlaybackTimer is called both by the task queued in render and on rendering start; this
     * flag lets only the first call animate.
     */
    private AtomicBoolean timerStarted;
    /**
     * Percent taken just before stopPlayback, returned by getPercentPlayed once the position is no
     * longer positive.
     */
    private int lastPercent;
    /**
     * Null until onPrepared, so toggleMute does nothing before the player is ready.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Milliseconds from MediaPlayer.getDuration, 0 until onPrepared; used as the divisor for
     * progress and percent, and as the base of the percent close delay.
     */
    protected long videoDuration;
    /**
     * Set only at the end of showEndCard; it stops the progress task, the resume in refreshStatus
     * and the pause on focus loss.
     */
    protected boolean videoEnded;

    // 时间跟踪
    private long watchedMillis = -2; // 观看时长(毫秒)
    private long watchStartMillis = 0; // 开始观看时间戳

    /**
     * Main-looper handler shared with progressTracker; dismiss clears everything posted to it.
     */
    private final Handler mainHandler2;
    /**
     * Started by scheduleAll on rendering start and resume, stopped by invalidateRuns on pause and
     * by reset on dismiss.
     */
    protected final TaskScheduler2 progressTracker; // 进度跟踪器

    public VideoAdController(Ad2 ad, AppLovinFullscreenActivity activity, SdkController sdk, AppLovinAdClickListener adClickListener, AppLovinAdDisplayListener adDisplayListener, AppLovinAdVideoPlaybackListener adVideoPlaybackListener) {
        super(ad, activity, sdk, adClickListener, adDisplayListener, adVideoPlaybackListener);

        errorReported = new AtomicBoolean();
        timerStarted = new AtomicBoolean();
        playerListener = new PlayerListener();
        mainHandler2 = new Handler(Looper.getMainLooper());
        progressTracker = new TaskScheduler2(mainHandler2, sdk);
        startMuted = ad.isStartMuted();
        // Computed before the controls below, since shouldShowMute and updateMuteIcon read it.
        muted = isMuted();
        videoViewBinder = new AdVideoPresenter(ad, activity, sdk);

        // 检查视频资源是否可用
        if (!ad.hasVideoUrl()) {
            // Construction fails before any player listener or control is created.
            throw new IllegalStateException(StringDecoder.decode(""));
        }

        // 初始化视频播放器
        videoView = new AppLovinVideoViewV2(ad.getVideoViewConfig(), activity, sdk);
        videoView.setOnPreparedListener(playerListener);
        videoView.setOnCompletionListener(playerListener);
        videoView.setOnErrorListener(playerListener);
        // Touches on the video reach playerListener.onClick, which calls onVideoClicked with the
        // touch point.
        videoView.setOnTouchListener(new AppLovinTouchToClickListener(sdk, ConfigKey.prefCount042, activity, playerListener));

        // The skip and mute buttons share this listener; handleClick tells them apart by view
        // identity.
        ControlClickListener clickListener = new ControlClickListener();

        // 设置跳过按钮
        if (ad.getSkipButtonDelay() >= 0) {
            // Starts GONE; startPlaybackTimer later hands it to animateOut after the skip delay.
            l skipButton = new l(ad.getSkipButtonStyle(), activity);
            this.skipButton2 = skipButton;
            skipButton2.setVisibility(View.GONE);
            skipButton2.setOnClickListener(clickListener);
        } else {
            skipButton2 = null;
        }

        // 设置静音按钮
        if (shouldShowMute(muted, sdk)) {
            muteButton = new ImageView(activity);
            muteButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            muteButton.setClickable(true);
            muteButton.setOnClickListener(clickListener);
            // Sets the starting icon; with muted true it uses the unmute_to_mute animation on
            // Lollipop and later.
            updateMuteIcon(muted);
        } else {
            muteButton = null;
        }

        // 设置加载指示器
        if (startMuted) {
            // Created only for ads that start muted, hidden until render or a buffering start
            // shows it.
            loadingIndicator = new a(activity, sdk.get(ConfigKey.prefCount176), android.R.attr.progressBarStyleLarge);
            loadingIndicator.setColor(Color.parseColor(StringDecoder.decode("")));
            loadingIndicator.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
            loadingIndicator.setVisibility(View.GONE);
        } else {
            loadingIndicator = null;
        }

        // 设置进度条
        if (ad.shouldShowProgressBar()) {
            progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            // The bar counts in hundredths of a percent, so a position of 15000 ms in a 60000 ms
            // video gives 2500.
            progressBar.setMax(10000); // 100% * 100
            progressBar.setPadding(0, 0, 0, 0);
            if (DeviceUtils3.isLollipopOrLater()) {
                progressBar.setProgressTintList(ColorStateList.valueOf(ad.getProgressBarColor()));
            }

            long progressIntervalMillis = sdk.get(ConfigKey.prefNumber171);
            // Runs at the configured interval while shouldRun sees the video has not ended.
            progressTracker.schedule(StringDecoder.decode(""), progressIntervalMillis, new TaskScheduler2.TaskCallback() {
                @Override
                public boolean shouldRun() {
                    return !videoEnded;
                }

                @Override
                public void execute() {
                    if (videoEnded) {
                        // Once videoEnded is set, the bar is hidden instead of updated.
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // 更新进度条
                        int percent = (int) ((videoView.getCurrentPosition() / (float) videoDuration) * 10000.0f);
                        progressBar.setProgress(percent);
                    }
                }
            });
        } else {
            progressBar = null;
        }
    }

    // 启动播放计时器
    private void startPlaybackTimer() {
        // Only the first caller sees false and wins the swap, so later calls return at once.
        if (timerStarted.compareAndSet(false, true)) {
            // animateOut gets skipButton2, the skip delay and a callback that sets watchedMillis
            // to -1 and records the start time read by updateWatchTime.
            animateOut(skipButton2, ad.getSkipButtonDelay(), new Runnable() {
                @Override
                public void run() {
                    watchedMillis = -1;
                    watchStartMillis = SystemClock.elapsedRealtime();
                }
            });
        }
    }
    /**
     * Called 250 ms after focus returns; it resumes only when the video has not ended, the app is
     * in the foreground and pauseVideo saved a positive position.
     */
    private void refreshStatus() {
        if (videoEnded) {
            // 广告已结束，不需要刷新
            logger.printLong(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        if (!sdk.getEventBus().isInBackground()) {
            // savedPosition is set only by pauseVideo, so a pause at position 0 is not resumed
            // here.
            if (savedPosition > 0) {
                // 从保存的位置继续播放
                logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + savedPosition + StringDecoder.decode("") + mediaPlayer);

                // 开始/恢复视频播放
                videoView.start();

                // 重新激活进度跟踪
                progressTracker.scheduleAll();
                // Cleared so a later focus gain without a new pause does not restart the video.
                savedPosition = -1;

                // 延迟250ms后显示加载指示器
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 显示加载指示器
                        if (loadingIndicator != null) {
                            loadingIndicator.www();

                            // 2秒后隐藏加载指示器
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingIndicator.wwa();
                                }
                            }, 2000L);
                        }
                    }
                }, 250L);
            } else {
                logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } else {
            logger.printLong(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    private void saveProgressAndStop() {
        // Taken before stopping, since afterwards getPercentPlayed falls back to this value when
        // the position is not positive.
        lastPercent = getPercentPlayed();
        videoView.stopPlayback();
    }

    /**
     * On Lollipop and later an animated vector drawable is used when it loads; otherwise the ad's
     * mute or unmute image URI is loaded at the configured size.
     */
    private void updateMuteIcon(boolean muted) {
        // 尝试使用动画资源
        if (DeviceUtils3.isLollipopOrLater()) {
            AnimatedVectorDrawable icon = (AnimatedVectorDrawable) activity.getDrawable(muted ?
                ResourceIds.drawable.unmute_to_mute :
                ResourceIds.drawable.mute_to_unmute);

            if (icon != null) {
                // FIT_XY replaces the FIT_CENTER set in the constructor, for the vector drawable
                // only.
                muteButton.setScaleType(ImageView.ScaleType.FIT_XY);
                muteButton.setImageDrawable(icon);
                icon.start();
                return;
            }
        }

        // 尝试使用图像资源
        Uri imageUri = muted ? ad.getMuteImageUri() : ad.getUnmuteImageUri();
        int sizeDp = sdk.get(ConfigKey.prefCount167);
        int sizePx = AppLovinSdkUtils.dpToPx(activity, sizeDp);
        // Disk reads are allowed only around safePopulateImageView, and the old policy is then
        // restored.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        AppLovinSdkUtils.safePopulateImageView(muteButton, imageUri, sizePx);
        StrictMode.setThreadPolicy(oldPolicy);
    }

    /**
     * Flag162 off hides the button; flag163 on shows it only if muted or flag165 is set; otherwise
     * it shows. With 162 and 163 on, 165 off and unmuted, it is hidden.
     */
    private static boolean shouldShowMute(boolean startMuted, SdkController sdk) {
        if (!sdk.get(ConfigKey.prefFlag162)) {
            return false;
        }

        if (sdk.get(ConfigKey.prefFlag163)) {
            return startMuted || sdk.get(ConfigKey.prefFlag165);
        }

        return true;
    }

    protected boolean canSkip() {
        // With a threshold of 30, a 60000 ms video can be skipped from 18000 ms, where the percent
        // reaches 30.
        return getPercentPlayed() >= ad.getSkipPercentThreshold();
    }

    protected int getPercentPlayed() {
        long position = videoView.getCurrentPosition();
        if (position > 0) {
            // 45000 ms of 60000 ms gives 0.75 × 100 = 75, truncated to an int.
            return (int) ((position / (float) videoDuration) * 100.0f);
        }
        // Before any saveProgressAndStop this is 0.
        return lastPercent;
    }

    public void scheduleStatusUpdate() {
        // Delays refreshStatus 250 ms after focus returns.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshStatus();
            }
        }, 250L);
    }

    @Override
    public void onCancel() {
        logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        // Cancel ends the flow like completion: updateWatchTime records time, then dismisses or
        // shows the end card.
        updateWatchTime();
    }

    @Override
    public void dismiss() {
        // Tracker and handler are stopped first, so no progress update or delayed resume runs
        // after the close; cleanup then reports stats before super.dismiss.
        progressTracker.reset();
        mainHandler2.removeCallbacksAndMessages(null);
        cleanup();
        super.dismiss();
    }

    protected void pauseVideo() {
        logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));

        // Only a playing video is paused, so savedPosition stays -1 otherwise and refreshStatus
        // will not resume.
        if (videoView.isPlaying()) {
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
            // Progress runs stop while paused; refreshStatus restarts them with scheduleAll.
            progressTracker.invalidateRuns();

            logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + savedPosition + StringDecoder.decode(""));
        } else {
            logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * Called from onPrepared once videoDuration is known. An absolute close delay wins; otherwise
     * the percent applies to the duration plus any extra seconds.
     */
    @Override
    protected void setupView() {
        // 检查是否需要设置延迟关闭功能
        if (ad.getCloseDelayMillis() >= 0 || ad.getCloseDelayPercent() >= 0) {
            long delayMillis;

            // 使用绝对延迟或基于视频百分比的延迟
            if (ad.getCloseDelayMillis() >= 0) {
                delayMillis = ad.getCloseDelayMillis();
            } else {
                // The percent path casts ad to NativeAdInfo. Example: duration 30000 ms,
                // delaySeconds 5, percent 50 gives (30000 + 5000) × 0.5 = 17500 ms.
                NativeAdInfo nativeAd = (NativeAdInfo) ad;
                long videoEndMillis = 0;

                if (videoDuration > 0) {
                    videoEndMillis += videoDuration;
                }

                // 需要时加上额外的延迟时间
                if (nativeAd.hasExtraDelay()) {
                    // A positive delaySeconds is used; otherwise a positive close button delay is
                    // added instead, and neither when both are zero or less.
                    int delaySeconds = (int) ((NativeAdInfo) ad).getDelaySeconds();

                    if (delaySeconds > 0) {
                        videoEndMillis += TimeUnit.SECONDS.toMillis(delaySeconds);
                    } else {
                        int fallbackDelaySeconds = (int) nativeAd.getCloseButtonDelay();
                        if (fallbackDelaySeconds > 0) {
                            videoEndMillis += TimeUnit.SECONDS.toMillis(fallbackDelaySeconds);
                        }
                    }
                }

                // 计算基于百分比的延迟
                delayMillis = (long) (videoEndMillis * (ad.getCloseDelayPercent() / 100.0));
            }

            // Counts down from the absolute or percent-based delay.
            scheduleCountdown(delayMillis);
        }
    }

    @Override
    protected boolean canDisplay() {
        // True only for incentivized ads still under the skip threshold; handleClick then shows a
        // dialog instead of ending.
        return ad.getType() == AppLovinAdType.INCENTIVIZED && !canSkip();
    }

    public void updateWatchTime() {
        // Elapsed time since the start recorded by the skip timer callback.
        watchedMillis = SystemClock.elapsedRealtime() - watchStartMillis;

        logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + watchedMillis + StringDecoder.decode(""));

        statsHelper.trackAdCompleted();

        // The ad setting chooses between closing and showing the end card.
        if (ad.shouldDismissOnCompletion()) {
            dismiss();
        } else {
            showEndCard();
        }
    }

    @Override
    public void destroy() {
        logger.printInfo(StringDecoder.decode(""), StringDecoder.decode(""));

        // Failures in stopping or releasing the player are only logged, so super.destroy always
        // runs.
        try {
            if (videoView != null) {
                videoView.pause();
                videoView.stopPlayback();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Throwable th) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), th);
        }

        super.destroy();
    }

    @Override
    public void onConfirm() {
        logger.printDebug(StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

    @Override
    protected void cleanup() {
        // Reports percent played, startMuted, skippability and watch time; dismiss calls this
        // before super.dismiss.
        super.onAdClosed(getPercentPlayed(), startMuted, canSkip(), watchedMillis);
    }

    protected void onPlaybackError(String reason) {
        // Every error is logged, but only the first may notify and dismiss.
        logger.printError(StringDecoder.decode(""),
                StringDecoder.decode("") + reason + StringDecoder.decode("") + ad);

        if (errorReported.compareAndSet(false, true)) {
            if (ad.shouldDismissOnError()) {
                // The failure reason goes only to listeners that also implement
                // AdDisplayFailureListener.
                if (adDisplayListener instanceof AdDisplayFailureListener) {
                    ((AdDisplayFailureListener) adDisplayListener).onAdDisplayFailed(reason);
                }

                dismiss();
            }
        }
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        super.onFocusChanged(hasFocus);

        // Gaining focus schedules a resume; losing it before the end pauses and saves the
        // position.
        if (hasFocus) {
            scheduleStatusUpdate();
        } else if (!videoEnded) {
            pauseVideo();
        }
    }

    protected void toggleMute() {
        if (mediaPlayer == null) return;

        muted = !muted;

        // Both channels go to 0 or 1, the same rule onPrepared applies.
        float volume = muted ? 0.0f : 1.0f;
        mediaPlayer.setVolume(volume, volume);

        updateMuteIcon(muted);

        // Sends the new mute state with zero delay.
        sendDelayedEvent(muted, 0L);
    }

    @Override
    public void render() {
        // Controls are attached before playback starts; any of the first four may be null.
        videoViewBinder.attachVideoAd(muteButton, skipButton2, loadingIndicator, progressBar, videoView, adView);

        // 设置视频源并开始播放
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        checkErrors(!startMuted);
        videoView.setVideoURI(ad.getVideoUri());
        StrictMode.setThreadPolicy(oldPolicy);
        videoView.start();

        if (startMuted) {
            // Not null here, because the indicator is created exactly when startMuted is true.
            loadingIndicator.www();
        }

        // 渲染广告元素
        adView.renderAd(ad);

        // 添加初始跟踪
        statsHelper.trackPostbackDelay(startMuted ? 1L : 0L);

        if (skipButton2 != null) {
            // Queued with the ad's playback timer delay; the timerStarted check keeps this and
            // onInfo from both animating.
            sdk.getTaskQueue().submit(new RunnableTask(sdk, new Runnable() {
                @Override
                public void run() {
                    startPlaybackTimer();
                }
            }), AdZoneType.PostbackCallback.DEFAULT, ad.getPlaybackTimerDelay(), true);
        }

        super.showAd(muted);
    }

    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {
        super.onKeyEvent(keyCode, event);

        // Volume keys only unmute, when the ad allows it; they never mute.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (ad.shouldUnmuteOnVolumeKey() && muted) {
                toggleMute();
            }
        }
    }

    protected void onVideoClicked(PointF clickPoint) {
        // The click is counted and launched only when the ad's video is clickable and has a click
        // URI.
        if (ad.isVideoClickable()) {
            logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));

            Uri destinationUri = ad.getVideoClickUri();

            if (destinationUri != null) {
                AdCallbackDispatcher.dispatchAdClickedSdk(adClickListener, ad);
                sdk.getAdService().trackAndLaunchVideoClick(ad, adView, destinationUri, clickPoint);

                statsHelper.trackAdClosed();
            }
        }
    }

    // 播放器监听器类
    class PlayerListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, AppLovinTouchToClickListener.OnClickListener {
        private PlayerListener() {
        }

        @Override
        public void onClick(View view, PointF point) {
            onVideoClicked(point);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            logger.printDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            // Natural end of the video leads straight to the end card.
            showEndCard();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Reports the error, restarts the view and returns true, so MediaPlayer treats the
            // error as handled and skips its completion callback.
            onPlaybackError(StringDecoder.decode("") + what + StringDecoder.decode("") + extra + StringDecoder.decode(""));

            videoView.start();

            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            logger.printDebug(StringDecoder.decode(""),
                    StringDecoder.decode("") + what + StringDecoder.decode("") + extra + StringDecoder.decode(""));

            // Buffering start shows the indicator and records a play.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (loadingIndicator != null) {
                    loadingIndicator.www();
                }
                statsHelper.trackAdPlayed();
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // First rendered frame starts progress runs and the skip timer and hides the
                // indicator; false is returned either way.
                progressTracker.scheduleAll();

                if (skipButton2 != null) {
                    startPlaybackTimer();
                }

                if (loadingIndicator != null) {
                    loadingIndicator.wwa();
                } else {
                    return false;
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && loadingIndicator != null) {
                loadingIndicator.wwa();
            }

            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Stored so toggleMute and destroy can reach it, with info and error listeners set
            // directly on it.
            mediaPlayer = mp;
            mediaPlayer.setOnInfoListener(playerListener);
            mediaPlayer.setOnErrorListener(playerListener);

            // 设置音量
            float volume = muted ? 0.0f : 1.0f;
            mediaPlayer.setVolume(volume, volume);
            // Needed before setupView, whose percent delay uses the duration.
            videoDuration = mediaPlayer.getDuration();

            // 播放器准备就绪后设置关闭倒计时
            setupView();

            logger.printDebug(StringDecoder.decode(""),
                    StringDecoder.decode("") + String.valueOf(mediaPlayer));
        }
    }

    // 控件点击监听器类
    class ControlClickListener implements View.OnClickListener {
        /**
         * Built once in the static initializer and reused for every click's JoinPoint.
         */
        private static JoinPoint.StaticPart staticPart;

        static {
            initJoinPoint();
        }

        private ControlClickListener() {
        }

        private static void initJoinPoint() {
            JoinPointFactory joinPointFactory = new JoinPointFactory(StringDecoder.decode(""),
                    ControlClickListener.class);
            staticPart = joinPointFactory.makeStaticPart(StringDecoder.decode(""),
                    joinPointFactory.makeMethodSignature(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), "", StringDecoder.decode("")), 0);
        }

        /**
         * Skip: incentivized ads under the threshold pause, cancel the timer and show
         * closeController's dialog; others end through updateWatchTime. Mute toggles sound; any
         * other view is logged as an error.
         */
        static final void handleClick(ControlClickListener controlClickListener, View view, JoinPoint arg4) {
            // 1. 跳过按钮
            if (view == controlClickListener.getOuter().skipButton2) {
                if (controlClickListener.getOuter().canDisplay()) {
                    controlClickListener.getOuter().pauseVideo();
                    controlClickListener.getOuter().cancelTimer();
                    controlClickListener.getOuter().closeController.showDialog();
                } else {
                    controlClickListener.getOuter().updateWatchTime();
                }
            }
            // 2. 静音按钮
            else if (view == controlClickListener.getOuter().muteButton) {
                controlClickListener.getOuter().toggleMute();
            }
            // 3. 其他视图
            else {
                controlClickListener.getOuter().logger.printError(StringDecoder.decode(""),
                        StringDecoder.decode("") + view);
            }
        }

        @Override
        public void onClick(View view) {
            // onClick does not branch itself; it hands the listener, view and JoinPoint to the
            // interceptor as a ViewActionTaskThree.
            JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(staticPart, this, this, view);
            ClickHookInterceptor interceptor = ClickHookInterceptor.getInstance();
            ViewActionTaskThree action = new ViewActionTaskThree(new Object[]{this, view, joinPoint});
            interceptor.onViewClickHook(action.linkClosureAndJoinPoint(69648));
        }

        private VideoAdController getOuter() {
            return VideoAdController.this;
        }
    }

    /**
     * Reached on completion, and from updateWatchTime when the ad does not dismiss on completion.
     */
    public void showEndCard() {
        logger.printDebug(StringDecoder.decode(""),
                StringDecoder.decode(""));

        // 记录播放进度并停止播放
        saveProgressAndStop();
        videoViewBinder.showAdView(skipButton, adView);
        evaluateDelayed(StringDecoder.decode(""), ad.getEndCardDelay());

        if (skipButton != null) {
            // A non-negative close delay goes through animateOut, whose callback resets
            // videoStartTime; otherwise the button appears at once.
            if (ad.getCloseButtonDelay() >= 0) {
                animateOut(skipButton, ad.getCloseButtonDelay(), new Runnable() {
                    @Override
                    public void run() {
                        videoStartTime = SystemClock.elapsedRealtime();
                    }
                });
            } else {
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        // Set last, which stops progress runs, later resumes and pauses on focus loss.
        videoEnded = true;
    }
}
