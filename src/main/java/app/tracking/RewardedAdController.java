/*
 * Shows a rewarded ad through a CallbackAdBase source and relays its callbacks to a
 * RewardListener. The constructor registers this object as the source's ProgressCallback; onLoaded
 * and onProgress post to the main thread and call the listener's onDismissed or onRewarded. show()
 * applies the permission, foreground, network and emulator-and-root checks, shows through the
 * source when they pass, logs events and returns whether the source showed. refresh() clears the
 * listener.
 */
package app.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Controller for rewarded ads.
 */
public final class RewardedAdController extends BaseAdPresenter
        implements AdSdkAdapter, ProgressCallback {

    private final CallbackAdBase source;
    private RewardListener rewardListener;

    public RewardedAdController(
            PlacementParams placement,
            AdBase source,
            long timeout,
            int retryCount) {
        super(placement, source, timeout, retryCount);

        Checks.checkNotNullParameter(placement, StringDecoder.decode(""));
        Checks.checkNotNullParameter(source, StringDecoder.decode(""));

        // The source must be a CallbackAdBase; any other AdBase makes this cast throw
        // ClassCastException.
        this.source = (CallbackAdBase) source;
        this.source.setCallback((ProgressCallback) this);
    }

    /**
     * Static accessor the posted runnables use to read the current listener.
     */
    public static final RewardListener getRewardListener(RewardedAdController controller) {
        return controller.rewardListener;
    }

    @Override
    public void onLoaded() {
        // The listener is read when the runnable runs on the main thread, not when it is posted,
        // so a listener cleared by refresh() in between receives nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                if (getRewardListener(RewardedAdController.this) != null) {
                    RewardListener listener = getRewardListener(RewardedAdController.this);
                    if (listener != null) {
                        listener.onDismissed();
                    }
                }
            }
        });
    }

    @Override
    public void onProgress(float progress, String message) {
        Checks.checkNotNullParameter(message, StringDecoder.decode(""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                if (getRewardListener(RewardedAdController.this) != null) {
                    RewardListener listener = getRewardListener(RewardedAdController.this);
                    if (listener != null) {
                        // progress and message are captured and passed through unchanged.
                        listener.onRewarded(progress, message);
                    }
                }
            }
        });
    }

    @Override
    public void setListener(RewardListener listener) {
        Checks.checkNotNullParameter(listener, StringDecoder.decode(""));
        this.rewardListener = listener;
    }

    @Override
    public boolean show(Context context) {
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));

        // Default error code; it stays SF only when every check passes but the source's show
        // returns false.
        AdError2 result = AdError2.SF;
        Context appCtx = AdManager2.appContext;
        boolean canShow;
        this.reportCloseStats();
        AdManager2 mgr = AdManager2.companion.getInstance();

        if (mgr.isAllowed(this.getRetryCount())
                && appCtx != null) {
            boolean networkOk =
                    NetworkChecks.isNetworkAvailable(appCtx);
            boolean underAttack =
                    NetworkChecks.INSTANCE.isEmulator(appCtx)
                            && RootDetector.INSTANCE.isRooted(appCtx);
            if (SessionTracker2.instance.getInstance().isInForeground()
                    && networkOk
                    && !underAttack) {
                canShow = this.source.show(context);
            } else {
                // Each failing check first posts onLoaded, which calls the listener's onDismissed,
                // and then closes.
                this.onLoaded();
                super.onClose();
                Map<String, Object> event = new HashMap<>();
                event.put(StringDecoder.decode(""),
                        getAdModel().getIndex());
                if (getAdId() != null) {
                    event.put(StringDecoder.decode(""), getAdId());
                }
                // Same cause order as ActivityBoundAd: network, then emulator-and-root, then not
                // in foreground; the chosen code feeds the failure event below.
                if (!networkOk) {
                    event.put(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    result = AdError2.SO;
                } else if (underAttack) {
                    result = AdError2.DL;
                    event.put(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                } else {
                    event.put(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    result = AdError2.OS;
                }
                event.put(StringDecoder.decode(""),
                        SessionTracker2.instance.getInstance().getCurrentName());
                event.put(StringDecoder.decode(""),
                        SessionTracker2.instance.getInstance().getForegroundCode());
                SessionTracker2.instance.getInstance().fillReport(event);
                EventTracker2 tracker = AdManager2.eventLogger;
                if (tracker != null) {
                    tracker.logEvent(
                            StringDecoder.decode(""), event);
                }
                canShow = false;
            }
        } else {
            this.onLoaded();
            super.onClose();
            Map<String, Object> event = new HashMap<>();
            event.put(StringDecoder.decode(""),
                    getAdModel().getIndex());
            if (getAdId() != null) {
                event.put(StringDecoder.decode(""), getAdId());
            }
            event.put(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            event.put(StringDecoder.decode(""),
                    SessionTracker2.instance.getInstance().getCurrentName());
            event.put(StringDecoder.decode(""),
                    SessionTracker2.instance.getInstance().getForegroundCode());
            EventTracker2 tracker = AdManager2.eventLogger;
            if (tracker != null) {
                tracker.logEvent(
                        StringDecoder.decode(""), event);
            }
            result = AdError2.SEQ;
            canShow = false;
        }

        // Impression and pause stats are recorded only when the source actually showed; every
        // false outcome logs one failure event with result's error code and the ad id or an empty
        // string.
        if (canShow) {
            this.recordImpression(false);
            this.reportPauseStats();
        } else {
            Map<String, Object> event = new HashMap<>();
            event.put(StringDecoder.decode(""),
                    getAdModel().getIndex());
            event.put(StringDecoder.decode(""), result.getErrorCode());
            event.put(StringDecoder.decode(""),
                    getAdId() != null ? getAdId() : "");
            EventTracker2 tracker = AdManager2.eventLogger;
            if (tracker != null) {
                tracker.logEvent(
                        StringDecoder.decode(""), event);
            }
        }
        return canShow;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Clearing the listener after the base refresh drops any callbacks still queued on the
        // main thread.
        this.rewardListener = null;
    }
}
