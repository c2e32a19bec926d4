/*
 * Runs one full-screen ad inside an AppLovinFullscreenActivity; subclasses supply setupView,
 * render, cleanup and canDisplay. The constructor builds the ad view, records the impression, and,
 * depending on the ad and on SDK settings, adds a skip button plus listeners for app kill, ringer
 * mode and launch-activity creation. Lifecycle calls such as start, pause, resume and
 * onFocusChanged run scripts in the ad web view through evaluateDelayed, which posts them on one
 * main-thread handler. dismiss clears that handler, dispatches the hidden callbacks once, removes
 * the listeners and finishes the activity. onAdClosed reports close metrics once, using ringerMode
 * and ringerChanged, which the ringer listener updates, and videoStartTime, which this class only
 * reads.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.adview.AdViewControllerImpl;
import com.applovin.impl.adview.c;
import com.applovin.impl.adview.l;
import com.applovin.impl.adview.m;
import com.applovin.impl.sdk.AppLovinBroadcastManager;
import com.applovin.impl.sdk.utils.AppKilledService;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class FullscreenAdController implements DialogHelper2.DialogListener {

    /**
     * Every postDelayed task runs through this handler, so the single
     * removeCallbacksAndMessages(null) call in dismiss drops all of them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final SdkController sdk;

    protected final SdkLogger logger;

    protected final AppLovinFullscreenActivity activity;

    protected final Ad2 ad;

    protected final AppLovinAdView adView;

    protected final AdTimingTracker statsHelper;

    protected final AppLovinAdVideoPlaybackListener videoPlaybackListener;

    protected final AppLovinAdClickListener adClickListener;

    protected final AppLovinAdDisplayListener adDisplayListener;

    protected final DialogHelper2 closeController;

    protected final l skipButton;

    private final AppLovinBroadcastManager.Receiver appKilledReceiver;

    private final RingerModeMonitor.RingerModeListener ringerListener;

    private final ActivityCallback activityListener;

    /**
     * Taken at construction; onAdClosed subtracts it from the close time to get the total ad time.
     */
    protected final long creationTime;

    /**
     * Guards the one-time ad-closed tracking.
     */
    private final AtomicBoolean closed;

    /**
     * Set once the hidden callbacks have been dispatched.
     */
    private final AtomicBoolean detached;

    /**
     * Set by start and read by resume. If resume runs before start, this is still 0, and the
     * reported time becomes the whole elapsed realtime.
     */
    private long startElapsedTime;

    /**
     * Track video time to compute accurate metric.
     */
    protected long videoStartTime = -1;

    /**
     * Track ringer mode to compute accurate metric.
     */
    protected int ringerMode = RingerModeMonitor.ringerModeUnknown;
    /**
     * Becomes true only when the mode changes after a known mode was already recorded, and nothing
     * here sets it back to false.
     */
    protected boolean ringerChanged;

    /**
     * Null until scheduleCountdown runs, and while it is null, cancelTimer and startTimer do
     * nothing.
     */
    protected ResumableTimer countdownTimer;

    FullscreenAdController(final Ad2 ad, final AppLovinFullscreenActivity activity, final SdkController sdk,
                           final AppLovinAdClickListener adClickListener,
                           final AppLovinAdDisplayListener adDisplayListener,
                           final AppLovinAdVideoPlaybackListener videoPlaybackListener)
    {
        // Taken first so that creationTime also covers the rest of the constructor's setup.
        this.creationTime = SystemClock.elapsedRealtime();
        this.closed = new AtomicBoolean();
        this.detached = new AtomicBoolean();

        this.ad = ad;
        this.sdk = sdk;
        this.logger = sdk.getLogTrace();
        this.activity = activity;
        this.adClickListener = adClickListener;
        this.adDisplayListener = adDisplayListener;
        this.videoPlaybackListener = videoPlaybackListener;
        this.closeController = new DialogHelper2(activity, sdk);
        // Dialog callbacks come back to this controller, which implements
        // DialogHelper2.DialogListener.
        this.closeController.setListener(this);
        this.statsHelper = new AdTimingTracker(ad, sdk);

        // A single handler instance serves both ad-view clicks and skip-button clicks.
        final ClickHandler handler = new ClickHandler();

        // Main ad container.
        this.adView = new m(sdk.getSdk(), AppLovinAdSize.INTERSTITIAL, activity);
        this.adView.setAdClickListener(handler);
        // When the ad view reports it is hidden, the controller dismisses itself, which also
        // finishes the activity.
        this.adView.setAdDisplayListener(new AppLovinAdDisplayListener()
        {
            public void adDisplayed(final AppLovinAd ad)
            {
                logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            public void adHidden(final AppLovinAd ad)
            {
                logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                dismiss();
            }
        });

        // The cast assumes the ad view's controller is an AdViewControllerImpl. Sharing
        // statsHelper means the view's timing is recorded in the same tracker this class reports
        // from.
        final AdViewControllerImpl adViewController = (AdViewControllerImpl) adView.getAdViewController();
        adViewController.setStatsManagerHelper(statsHelper);
        adViewController.getAdWebView().setIsShownOutOfContext(ad.isOutOfContext());

        // The impression is tracked as soon as the controller is built, before render or showAd
        // run.
        sdk.getAdService().trackImpression(ad);

        // A skip offset of zero or more creates the button, hidden at first. A negative offset
        // leaves skipButton null, so any later use of it must check for null.
        if (ad.getSkipOffsetMillis() >= 0) {
            this.skipButton = new l(ad.getSkipButtonSpec(), activity);
            this.skipButton.setVisibility(View.GONE);
            this.skipButton.setOnClickListener(handler);
        } else {
            this.skipButton = null;
        }

        // The receiver reports an app kill once, then stops the service and unregisters itself.
        // dismiss also stops and unregisters it two seconds later, even if it never fired.
        if (sdk.getSetting(ConfigKey.prefFlag164)) {
            final Intent killIntent;
            // The same intent object is kept so that the receiver can stop the exact service
            // started below.
            final Intent serviceIntent = killIntent = new Intent(activity.getApplicationContext(), AppKilledService.class);

            // Listen for the app being killed
            this.appKilledReceiver = new AppLovinBroadcastManager.Receiver()
            {
                public void onReceive(final Context context, final Intent intent, final Map<String, Object> extras)
                {
                    sdk.getAdService().trackAppKilled(ad);
                    activity.stopService(killIntent);
                    sdk.getBroadcastManager().unregisterReceiver(this);
                }
            };
            sdk.getBroadcastManager().registerReceiver(appKilledReceiver, new IntentFilter(StringDecoder.decode("")));
            activity.startService(serviceIntent);
        } else {
            this.appKilledReceiver = null;
        }

        if (ad.isRingerTrackingEnabled()) {
            // The listener is created only when the ad enables ringer tracking. It is registered
            // with the SDK events and removed in dismiss.
            this.ringerListener = new RingerModeMonitor.RingerModeListener()
            {
                public void onRingerModeChanged(final int newRingerMode)
                {
                    // The first report only records the mode. For example, unknown to normal sets
                    // no flag, but a later normal to silent sets ringerChanged.
                    if (ringerMode != RingerModeMonitor.ringerModeUnknown) {
                        ringerChanged = true;
                    }

                    final c webView = ((AdViewControllerImpl) adView.getAdViewController()).getAdWebView();

                    // A script runs when the ringer moves into silent or vibrate from a non-silent
                    // mode, or whenever it reports normal, including normal to normal.
                    if (RingerModeMonitor.isSilentOrVibrate(newRingerMode) &&
                            !RingerModeMonitor.isSilentOrVibrate(ringerMode))
                    {
                        webView.www(StringDecoder.decode(""));
                    } else if (newRingerMode == AudioManager.RINGER_MODE_NORMAL) {
                        webView.www(StringDecoder.decode(""));
                    }

                    // The mode is updated only after the comparisons, because they need the
                    // previous value.
                    ringerMode = newRingerMode;
                }
            };

            // Listen For Ringer Mode Changes
            sdk.getSdkEvents().addListener(ringerListener);
        } else {
            this.ringerListener = null;
        }

        if (sdk.getSetting(ConfigKey.prefFlag266)) {
            this.activityListener = new ActivityCallback()
            {
                public void onActivityCreated(final Activity createdActivity, final Bundle savedInstanceState)
                {
                    // Once the hidden callbacks have gone out, new activities are ignored.
                    if (detached.get()) return;

                    final String launchActivity = AdUtils.resolveLaunchActivity(createdActivity.getApplicationContext());

                    // If the new activity is the app's launch activity, the controller queues a
                    // task that logs an error and dismisses the ad.
                    if (createdActivity.getClass().getName().equals(launchActivity)) {
                        sdk.getTaskQueue().enqueue(new RunnableTask(sdk, new Runnable()
                        {
                            public void run()
                            {
                                SdkLogger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
                                dismiss();
                            }
                        }), AdZoneType.PostbackCallback.NORMAL);
                    }
                }
            };
            sdk.getTopActivityTracker().addCallback(activityListener);
        } else {
            this.activityListener = null;
        }
    }

    protected abstract void setupView();

    public abstract void render();

    public void destroy()
    {
        // The parent may be null or not a ViewGroup, in which case the views are not removed. When
        // it is a ViewGroup, all of its children are removed, not just adView.
        if (adView != null) {
            final ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViews();
            }
            adView.destroy();
        }

        cleanup();
        // Runs last. It does nothing if dismiss has already dispatched the hidden callbacks.
        detachListeners();
    }

    public void handleLowMemory()
    {
        SdkLogger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
        // System.gc only asks the runtime to collect garbage; it does not force a collection.
        System.gc();
    }

    protected abstract void cleanup();

    protected abstract boolean canDisplay();

    public void start()
    {
        logger.printInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        // This time is the base that resume measures from.
        startElapsedTime = SystemClock.elapsedRealtime();
        trackEvent(StringDecoder.decode(""));

        // Starting clears any open dialog and pauses the countdown timer.
        closeController.dismissDialog();
        cancelTimer();
    }

    public void pause()
    {
        logger.printInfo(StringDecoder.decode(""), StringDecoder.decode(""));

        // The dismiss script is sent only when the ad asks for dismiss logging.
        if (ad.shouldLogDismiss()) {
            logEvent(StringDecoder.decode(""));
        }
    }

    public void resume()
    {
        logger.printInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        // Update statsHelper with new time elapsed...
        statsHelper.markRendered(SystemClock.elapsedRealtime() - startElapsedTime);

        trackEvent(StringDecoder.decode(""));
        // Resumes the countdown timer that start paused, if there is one.
        startTimer();

        if (closeController.isDialogShowing()) {
            closeController.dismissDialog();
        }
    }

    protected void cancelTimer()
    {
        // The timer is paused rather than discarded, so startTimer can continue it.
        if (countdownTimer != null) {
            countdownTimer.pause();
        }
    }

    protected void startTimer()
    {
        if (countdownTimer != null) {
            countdownTimer.resume();
        }
    }

    public void onFocusChanged(boolean hasWindowFocus)
    {
        logger.printInfo(StringDecoder.decode(""), StringDecoder.decode("") + hasWindowFocus);
        trackEvent(StringDecoder.decode("") + hasWindowFocus + StringDecoder.decode(""));
    }

    public void onConfigChanged(final Configuration newConfig)
    {
        logger.printInfo(StringDecoder.decode(""), StringDecoder.decode("") + newConfig);
    }

    public void onBackground()
    {
        logger.printInfo(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public void onKeyEvent(int keyCode, final KeyEvent event)
    {
        logger.printInfo(StringDecoder.decode(""), StringDecoder.decode("") + keyCode + StringDecoder.decode("") + event);
    }

    protected boolean isIncentivized()
    {
        // This checks the ad type only, without looking at whether the ad has a video.
        return (ad.getType() == AppLovinAdType.INCENTIVIZED);
    }

    protected void detachListeners()
    {
        // compareAndSet makes the hidden and reward callbacks fire only once, even though both
        // dismiss and destroy call this method.
        if (detached.compareAndSet(false, true)) {
            AdCallbackDispatcher.dispatchAdHidden(adDisplayListener, ad);
            sdk.getRewardService().onAdHidden(ad);
        }
    }

    public void dismiss()
    {
        logger.printInfo(StringDecoder.decode(""), StringDecoder.decode(""));

        // Pending scripts are cleared first, so the dismiss script posted next is not removed as
        // well.
        mainHandler.removeCallbacksAndMessages(null);

        // A negative dismiss delay skips this script.
        evaluateDelayed(StringDecoder.decode(""), ad.getDismissDelayMillis());

        detachListeners();
        // This call is not guarded, so it runs on every call to dismiss.
        statsHelper.trackAdDismissed();

        if (appKilledReceiver != null) {
            // Waits 2,000 ms, then stops the service and unregisters the receiver, whether or not
            // the receiver ever fired.
            ResumableTimer.schedule2(TimeUnit.SECONDS.toMillis(2), sdk, new Runnable()
            {
                public void run()
                {
                    final Intent killIntent = new Intent(activity.getApplicationContext(), AppKilledService.class);
                    activity.stopService(killIntent);
                    sdk.getBroadcastManager().unregisterReceiver(appKilledReceiver);
                }
            });
        }

        if (ringerListener != null) {
            sdk.getSdkEvents().removeListener(ringerListener);
        }

        if (activityListener != null) {
            sdk.getTopActivityTracker().removeCallback(activityListener);
        }

        activity.finish();
    }

    protected void onAdClosed(final int videoPercentViewed, final boolean fullyWatched, final boolean byUser,
                              final long codePathTimeMillis)
    {
        if (closed.compareAndSet(false, true)) {
            // The playback-ended callback fires for video or incentivized ads, but watch time is
            // tracked only when there is a video URL.
            if (ad.hasVideoUrl() || isIncentivized()) {
                AdCallbackDispatcher.dispatchVideoPlaybackEnded(videoPlaybackListener, ad, videoPercentViewed, byUser);
            }

            if (ad.hasVideoUrl()) {
                statsHelper.trackWatchTime(videoPercentViewed);
            }

            // The total is truncated to whole seconds. For example, a creation at 5,000 ms and a
            // close at 35,700 ms give 30,700 ms, which is sent as 30.
            final long adTimeMillis = SystemClock.elapsedRealtime() - creationTime;
            sdk.getAdService().trackVideoEnd(ad, TimeUnit.MILLISECONDS.toSeconds(adTimeMillis), videoPercentViewed, fullyWatched);

            // This is -1 when videoStartTime was never set.
            final long videoTimeMillis = (videoStartTime != -1) ? SystemClock.elapsedRealtime() - videoStartTime : -1;
            sdk.getAdService().trackFullScreenAdClosed(ad, videoTimeMillis, codePathTimeMillis, ringerChanged, ringerMode);

            logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + videoPercentViewed + StringDecoder.decode("") + adTimeMillis + StringDecoder.decode("") + codePathTimeMillis + StringDecoder.decode("") + videoTimeMillis + StringDecoder.decode(""));
        }
    }

    protected void logEvent(final String event)
    {
        // Unlike trackEvent, this ignores shouldTrackEvents and posts the script right away.
        evaluateDelayed(event, 0);
    }

    protected void showAd(final boolean isSoundOn)
    {
        // The delay comes from prefNumber178; if that delay is negative, no script runs. The
        // display callbacks, orientation lock, stats report and shown flag follow regardless.
        sendDelayedEvent(isSoundOn, sdk.getSetting(ConfigKey.prefNumber178));

        AdCallbackDispatcher.dispatchAdDisplayedSdk(adDisplayListener, ad);
        sdk.getRewardService().onAdDisplayed(ad);

        if (ad.hasVideoUrl() || isIncentivized()) {
            AdCallbackDispatcher.dispatchVideoPlaybackBegan(videoPlaybackListener, ad);
        }

        new OrientationLocker(activity).lockOrientation(ad);

        statsHelper.reportStats();
        ad.setHasShown(true);
    }

    protected void animateOut(final l uiView, final long delaySeconds, final Runnable onAnimationEnd)
    {
        // The task is queued to run after delaySeconds (3 gives 3,000 ms). It then switches to the
        // UI thread, runs a 400 ms ViewUtils.fadeIn on uiView, and runs onAnimationEnd once that
        // finishes.
        sdk.getTaskQueue().enqueue(new RunnableTask(sdk, new Runnable()
        {
            public void run()
            {
                AppLovinSdkUtils.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        ViewUtils.fadeIn(uiView, 400, new Runnable()
                        {
                            public void run()
                            {
                                onAnimationEnd.run();
                            }
                        });
                    }
                });
            }
        }), AdZoneType.PostbackCallback.NORMAL, TimeUnit.SECONDS.toMillis(delaySeconds), true);
    }

    protected void postDelayed(final Runnable task, final long delayMillis)
    {
        // Tasks go through mainHandler so that dismiss can cancel them.
        AppLovinSdkUtils.runOnUiThreadDelayed(task, delayMillis, mainHandler);
    }

    protected boolean isMuted()
    {
        // With prefFlag166 on, the current SDK settings decide; otherwise the configured default
        // mute flag decides.
        if (sdk.getSetting(ConfigKey.prefFlag166)) {
            return sdk.getSettings().isMuted();
        } else {
            return sdk.getSetting(ConfigKey.prefFlagDefaultMuted);
        }
    }

    protected void sendDelayedEvent(final boolean isSoundOn, final long delayMillis)
    {
        if (ad.isDelayedEventEnabled()) {
            // One of two scripts is chosen by isSoundOn, and nothing is posted unless the ad
            // enables the delayed event.
            evaluateDelayed(StringDecoder.decode(isSoundOn ? "" : ""), delayMillis);
        }
    }

    protected void scheduleCountdown(long millisToCountdown)
    {
        logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + TimeUnit.MILLISECONDS.toSeconds(millisToCountdown) + StringDecoder.decode(""));

        // The field keeps only the latest timer. When it fires, getAndSet(true) on the ad's shown
        // flag means the request task is queued only if that flag was still false.
        countdownTimer = ResumableTimer.schedule2(millisToCountdown, sdk, new Runnable()
        {
            public void run()
            {
                final boolean notShown = ad.getShownFlag().getAndSet(true) != true;

                if (notShown) {
                    final AdRequestTask impressionTracker = new AdRequestTask(ad, sdk);
                    sdk.getTaskQueue().enqueue(impressionTracker, AdZoneType.PostbackCallback.IMMEDIATE);
                }
            }

        });
    }

    protected void trackEvent(final String script)
    {
        if (ad.shouldTrackEvents()) {
            evaluateDelayed(script, 0);
        }
    }

    protected void evaluateDelayed(final String script, final long delayMillis)
    {
        // A negative delay skips the script
        if (delayMillis < 0) return;

        // A zero delay still posts, so the script always runs later on the main thread and never
        // inline.
        postDelayed(new Runnable()
        {
            public void run()
            {
                if (StringUtils.isNotEmpty(script)) {
                    // The web view is looked up when the task runs, not when it is posted. A null
                    // view or an empty script is skipped.
                    final c webView = ((AdViewControllerImpl) adView.getAdViewController()).getAdWebView();

                    if (webView != null) {
                        webView.www(script);
                    }
                }
            }
        }, delayMillis);
    }

    protected void checkErrors(final boolean hasVideo)
    {
        // A non-empty list of unavailable URIs throws when prefFlag274 is on. Otherwise the ad
        // only marks its errors as handled.
        final List<?> errors = AdUtils.getUnavailableUris(hasVideo, ad, sdk, activity);

        if (!errors.isEmpty()) {
            if (sdk.getSetting(ConfigKey.prefFlag274)) {
                throw new IllegalStateException(StringDecoder.decode("") + errors);
            } else {
                ad.markErrorsHandled();
            }
        }
    }

    /**
     * Handles skip button and ad clicks.
     */
    class ClickHandler implements View.OnClickListener, AppLovinAdClickListener
    {
        public void onClick(final View view)
        {
            // Only the skip button dismisses the ad; a click from any other view is logged as an
            // error. A null skipButton never matches a real view.
            if (view == skipButton) {
                if (ad.shouldLogDismiss()) {
                    logEvent(StringDecoder.decode(""));
                }

                dismiss();
            } else {
                logger.printError(StringDecoder.decode(""), StringDecoder.decode("") + view);
            }
        }

        // The click closure's (ClickEventClosure) way into this listener's body.
        static final void handleClick(final ClickHandler handler, final View view, final JoinPoint joinPoint)
        {
            // Forwards the click straight to onClick.
            handler.onClick(view);
        }

        public void adClicked(final AppLovinAd ad)
        {
            logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdCallbackDispatcher.dispatchAdClickedSdk(adClickListener, ad);
            // The click is passed to the caller's listener first, and the stats helper is notified
            // after that.
            statsHelper.trackFirstDisplay();
        }
    }

}
