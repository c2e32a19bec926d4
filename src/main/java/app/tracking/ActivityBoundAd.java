/*
 * Presents an ad whose display is tied to an activity. showAd funnels into showAdInternal, which
 * shows only when AdManager2 permits it, the app is in the foreground, the network is up, and the
 * device is not both an emulator and rooted. When a check fails it logs diagnostic and failure
 * events through AdManager2.eventLogger. On activity-state changes, shouldHandleEvent binds this
 * presenter to a matching foreground activity by tagging its intent with getCacheKey() and storing
 * its hash code. From then on it reports true once the last activity's intent carries that key.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad presenter bound to the activity lifecycle.
 */
public class ActivityBoundAd extends BaseAdPresenter implements AdView2 {

    private boolean loaded;
    /**
     * Hash code of the activity bound in shouldHandleEvent; 0 means no activity is bound yet, and
     * getPageCount() returns it unchanged.
     */
    private int activityHash;
    /**
     * Set only when the adaptee is a ConditionalAdapter; when it stays null, showAdInternal gets a
     * null canShow and takes the failure path.
     */
    private ConditionalAdapter loader;

    public ActivityBoundAd(
            PlacementParams placement,
            AdBase adaptee,
            long startTime,
            int adCount) {
        super(placement, adaptee, startTime, adCount);

        Checks.checkNotNullParameter(placement, StringDecoder.decode(""));
        Checks.checkNotNullParameter(adaptee, StringDecoder.decode(""));

        if (adaptee instanceof ConditionalAdapter) {
            this.loader = (ConditionalAdapter) adaptee;
        }
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public void onDetached() {
        refresh();
    }

    @Override
    public int getPageCount() {
        return activityHash;
    }

    @Override
    public void showAd() {
        // Expands to showAdInternal(0, 0, 0) through showAfter and showWithTimeout, so a subclass
        // overriding showAdInternal changes what all three entry points do.
        showAfter(0);
    }

    private void startObservingIfNeeded() {
        // Observation starts only when the retry count equals getCode7(); shouldHandleEvent uses
        // the same test to decide whether to do any activity matching.
        if (this.getRetryCount() == IntCodes.INSTANCE.getCode7()) {
            startObserving();
        }
    }

    public void showAfter(int extra) {
        showWithTimeout(extra, 0L);
    }

    public void showWithTimeout(int extra, long timeoutMs) {
        showAdInternal(extra, timeoutMs, 0L);
    }

    public void showAdInternal(int countDown, long timeout, long startTime) {
        // Close stats are reported before any check runs, so they go out even when display is
        // refused.
        reportCloseStats();
        AdManager2 mgr = AdManager2.companion.getInstance();
        if (mgr.isAllowed(this.getRetryCount())) {
            Context ctx = AdManager2.appContext;
            // Without an application context the network counts as available and the
            // emulator-and-root test is skipped, leaving only the foreground check.
            boolean networkOk = ctx != null
                    ? NetworkChecks.isNetworkAvailable(ctx) : true;
            boolean underAttack = ctx != null
                    ? (NetworkChecks.INSTANCE.isEmulator(ctx)
                    && RootDetector.INSTANCE.isRooted(ctx)) : false;

            if (SessionTracker2.instance.getInstance().isInForeground()
                    && networkOk
                    && !underAttack) {
                startObservingIfNeeded();
                Boolean canShow = loader != null
                        ? loader.canShow(countDown, timeout, startTime) : null;
                // The impression is recorded before canShow is examined, so refused displays are
                // counted too.
                recordImpression(false);
                // Comparing against true treats both false and a null result (no loader) as
                // failure, which closes the presenter and logs the ad index, the SF code and the
                // ad id or an empty string.
                if (Checks.areEqual(canShow, true)) {
                    reportPauseStats();
                } else {
                    super.onClose();
                    Map<String, Object> event = new HashMap<>();
                    event.put(StringDecoder.decode(""),
                            getAdModel().getIndex());
                    event.put(StringDecoder.decode(""),
                            AdError2.SF.getErrorCode());
                    event.put(StringDecoder.decode(""),
                            getAdId() != null ? getAdId() : "");
                    EventTracker2 tracker = AdManager2.eventLogger;
                    if (tracker != null) {
                        tracker.logEvent(StringDecoder.decode(""), event);
                    }
                }
            } else {
                // A device or app-state check failed, so two events are logged. The diagnostic one
                // carries the cause, current screen name and foreground code. The failure one
                // carries the ad index and an error code.
                super.onClose();
                Map<String, Object> event = new HashMap<>();
                event.put(StringDecoder.decode(""),
                        getAdModel().getIndex());
                if (getAdId() != null) {
                    event.put(StringDecoder.decode(""), getAdId());
                }
                Map<String, Object> failure = new HashMap<>();
                failure.put(StringDecoder.decode(""),
                        getAdModel().getIndex());
                // The cause is picked in order: network, then emulator-and-root, then not in
                // foreground. For example, an offline app in the background is reported with the
                // network cause and the SO code.
                if (!networkOk) {
                    event.put(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    failure.put(StringDecoder.decode(""),
                            AdError2.SO.getErrorCode());
                } else if (underAttack) {
                    event.put(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    failure.put(StringDecoder.decode(""),
                            AdError2.DL.getErrorCode());
                } else {
                    event.put(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    failure.put(StringDecoder.decode(""),
                            AdError2.OS.getErrorCode());
                }
                event.put(StringDecoder.decode(""),
                        SessionTracker2.instance.getInstance().getCurrentName());
                event.put(StringDecoder.decode(""),
                        SessionTracker2.instance.getInstance().getForegroundCode());
                event.put(StringDecoder.decode(""),
                        getAdId() != null ? getAdId() : "");
                // Only the diagnostic event is passed to fillReport before logging; the failure
                // map is not.
                SessionTracker2.instance.getInstance().fillReport(event);
                EventTracker2 tracker = AdManager2.eventLogger;
                if (tracker != null) {
                    tracker.logEvent(StringDecoder.decode(""), event);
                }
                // The logger field is read again before each log call, and an event is dropped
                // silently when no logger is set.
                tracker = AdManager2.eventLogger;
                if (tracker != null) {
                    tracker.logEvent(StringDecoder.decode(""), failure);
                }
            }
        } else {
            // AdManager2 refused this retry count: after closing, a diagnostic event and then a
            // failure event with the SEQ code are logged.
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
                tracker.logEvent(StringDecoder.decode(""), event);
            }
            event = new HashMap<>();
            event.put(StringDecoder.decode(""),
                    getAdModel().getIndex());
            event.put(StringDecoder.decode(""),
                    AdError2.SEQ.getErrorCode());
            event.put(StringDecoder.decode(""),
                    getAdId() != null ? getAdId() : "");
            tracker = AdManager2.eventLogger;
            if (tracker != null) {
                tracker.logEvent(StringDecoder.decode(""), event);
            }
        }
    }

    @Override
    protected boolean shouldHandleEvent(ActivityTracker9.ActivityState state) {
        Checks.checkNotNullParameter(state, StringDecoder.decode(""));
        // Presenters whose retry count differs from getCode7() accept every activity event without
        // any matching.
        if (getRetryCount() != IntCodes.INSTANCE.getCode7()) {
            return true;
        }
        if (ActivityTracker9.accessor.isDebugEnabled()) {
            Log.d(ActivityTracker9.accessor.getTag(),
                    StringDecoder.decode(""));
        }
        // Binding runs until an activity is bound. The foreground activity qualifies if its intent
        // lacks the checked string extra and its int extra, read with default 0, equals
        // getAdCount(). With an ad count of 3, an intent carrying 3 binds but one without the
        // extra does not; with a count of 0, a missing extra binds.
        if (getPageCount() == 0) {
            if (ActivityTracker9.accessor.isDebugEnabled()) {
                String tag = ActivityTracker9.accessor.getTag();
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecoder.decode(""));
                Activity fg = state.getForegroundActivity();
                String name = fg != null ? fg.getClass().getSimpleName() : " ";
                Log.d(tag, sb.append(name).append(" ").append(state.getCreateCount()).toString());
            }
            Activity activity = state.getForegroundActivity();
            if (activity != null
                    && activity.getIntent().getStringExtra(StringDecoder.decode("")) == null) {
                int count = activity.getIntent()
                        .getIntExtra(StringDecoder.decode(""), 0);
                if (count == getAdCount()) {
                    StatObserver observer = getObserver();
                    if (observer != null) {
                        AdSession2 st = observer.getStatTracker();
                        if (st != null) {
                            // The stat tracker's duration is set to the current wall-clock time at
                            // the moment of binding.
                            st.setDurationMillis(System.currentTimeMillis());
                        }
                    }
                    // The edited intent is set back on the activity so later reads of its extras
                    // see the cache key.
                    Intent intent = activity.getIntent();
                    intent.putExtra(StringDecoder.decode(""), getCacheKey());
                    activity.setIntent(intent);
                    if (ActivityTracker9.accessor.isDebugEnabled()) {
                        Log.d(ActivityTracker9.accessor.getTag(),
                                StringDecoder.decode("")
                                        + activity.getClass().getSimpleName() + " "
                                        + activity.hashCode());
                    }
                    // Storing the hash makes getPageCount() nonzero, which skips the binding block
                    // on later calls and enables the final check.
                    this.activityHash = activity.hashCode();
                    finishObserving();
                }
            }
        }
        // This runs whether or not an activity is bound: a nonzero revision with an activity name
        // equal to the cache key marks the stat tracker closed and saves it to TaskDatabase.
        if (state.getRevision() != 0
                && Checks.areEqual(getCacheKey(), state.getActivityName())) {
            StatObserver observer = getObserver();
            if (observer != null) {
                observer.getStatTracker().setClosed(true);
                TaskDatabase.holder.getInstance().save(observer.getStatTracker());
            }
        }
        // Returns true only after binding and only when the last activity's intent holds a string
        // extra equal to the cache key; every other path returns false.
        Activity last = state.getLastActivity();
        if (getPageCount() != 0 && last != null
                && Checks.areEqual(getCacheKey(),
                last.getIntent().getStringExtra(StringDecoder.decode("")))) {
            if (ActivityTracker9.accessor.isDebugEnabled()) {
                Log.d(ActivityTracker9.accessor.getTag(),
                        StringDecoder.decode(""));
            }
            return true;
        }
        return false;
    }
}
