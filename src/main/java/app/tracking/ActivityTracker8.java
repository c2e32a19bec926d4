/*
 * Keeps one process-wide tracker that registers activity lifecycle callbacks and a broadcast
 * receiver on the application, then turns lifecycle events into foreground/background state,
 * per-page timings and a dispatched event when a started activity stops. The started count drives
 * everything: the first start opens a session with a PageTracker and a parameter map for that
 * activity, and the last stop clears the per-activity maps and flushes the PageTracker.
 * ActivityTaskTracker monitors are created on activity creation, fed start and stop events, and
 * dropped once they report an activity closed. init must run before any lifecycle event, since the
 * callbacks read the static application and listener it sets.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks activity lifecycle events, foreground/background switches and screen broadcasts.
 * <p>
 * Initialize [ActivityTracker8] at the [Application.onCreate] method:
 * <code><pre>
 * MyApp extends Application() {
 *     public onCreate() {
 *         super.onCreate();
 *         ...
 *         ActivityTracker8.getInstance().init(this, appKey, listener);
 *      }
 * }
 *</pre></code>
 */
public class ActivityTracker8 {

    private static final String tag = ActivityTracker8.class.getSimpleName();
    public static Application application;
    private PageTracker pageTracker = null;
    public static String processName;
    private String appKey;
    public static EventHandler2 listener;
    private LifecycleCallbacks lifecycleCallbacks;
    private static ActivityTracker8 instance;
    private ScreenReceiver screenReceiver;
    /**
     * Elapsed-realtime stamp written by the receiver's third action; it stays 0 until then, and
     * onActivityStopped subtracts it from the session start time.
     */
    private static long backgroundTime = 0;
    /**
     * Set to true in the constructor, so the app counts as background until the first
     * onActivityStarted.
     */
    private AtomicBoolean inBackground;
    private String userId;
    /**
     * Each monitor claims activities through trackActivity; the list is read and changed from the
     * lifecycle callbacks.
     */
    private ArrayList<ActivityTaskTracker> monitors = new ArrayList<>();
    /**
     * Keyed by activity hashCode; holds the map built on the first start of a session, completed
     * and dispatched when that activity stops.
     */
    private HashMap<Integer, HashMap<String, Object>> activityParams = new HashMap<>();
    /**
     * Wall-clock value copied from PageTracker2.lastDuration when an activity whose class is in
     * trackedClasses resumes; onActivityPaused uses it both as a start time and as a map key.
     */
    public static long resumeTime;
    private List<String> trackedClasses = new ArrayList<>();
    /**
     * Maps each resumeTime to the first duration measured for it; later pauses with the same
     * resumeTime keep the first entry.
     */
    public static HashMap<Long, Long> resumeDurations = new HashMap<>();

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static ActivityTracker8 getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker8.class) {
                if (instance == null) {
                    instance = new ActivityTracker8();
                }
            }
        }
        return instance;
    }

    /**
     * Fills trackedClasses with six decoded entries that are compared with
     * Activity.getClass().getName() on resume and pause, and creates the receiver that init
     * registers.
     */
    private ActivityTracker8() {
        trackedClasses.add(StringCodec.decode(""));
        trackedClasses.add(StringCodec.decode(""));
        trackedClasses.add(StringCodec.decode(""));
        trackedClasses.add(StringCodec.decode(""));
        trackedClasses.add(StringCodec.decode(""));
        trackedClasses.add(StringCodec.decode(""));
        inBackground = new AtomicBoolean(true);
        screenReceiver = new ScreenReceiver();
    }


    /**
     * Initialize the tracker. Usually in [Application.onCreate].
     *
     * @param application the application to track.
     * @param appKey      the key passed on to the lifecycle monitors.
     * @param listener    The [EventHandler2] to receive app events.
     */
    public void init(Application application, String appKey, EventHandler2 listener) {

        Logger7.d(tag, StringCodec.decode("") + application);
        // Both arguments must be non-null; a null throws before any static state is written.
        if (application == null || listener == null) {
            throw new RuntimeException(StringCodec.decode(""));
        }
        ActivityTracker8.application = application;
        ActivityTracker8.processName = DeviceInfo2.getProcessName(application);
        // The given listener is wrapped in FallbackAppInfo, and the wrapper is what sendEvent, the
        // callbacks and new monitors use.
        ActivityTracker8.listener = new FallbackAppInfo(listener);
        Logger7.init(this.application);
        // 初始化生命周期回调
        this.initLifecycle(appKey);
        // The returned instance is not kept; the call only makes sure the limiter singleton
        // exists.
        FrequencyLimiter.getInstance();
        // The receiver listens for three actions, which ScreenReceiver.onReceive matches in the
        // same order.
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringCodec.decode(""));
        filter.addAction(StringCodec.decode(""));
        filter.addAction(StringCodec.decode(""));
        this.application.registerReceiver(screenReceiver, filter);

    }

    /**
     * Needs the static application set first; called before init, the registration throws a
     * NullPointerException.
     */
    public void initLifecycle(String appKey) {
        Logger7.d(tag, StringCodec.decode("") + appKey);
        this.appKey = appKey;
        // 初始化生命周期回调
        this.lifecycleCallbacks = new LifecycleCallbacks();
        application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);

    }

    /**
     * Sends under a fixed decoded channel name and does nothing before init has set listener.
     */
    public void sendEvent(String event, Map<String, Object> props) {
        if (listener != null) {
            listener.dispatch(StringCodec.decode(""), event, props);
        }
    }

    public boolean isInBackground() {
        return inBackground.get();
    }

    /**
     * startedCount and startedActivities both count started minus stopped activities, one as a
     * plain int driving session start and end, one atomic driving the background flag.
     */
    class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        private AtomicInteger startedActivities = new AtomicInteger(0);
        private int startedCount;
        private ActivityInfo currentActivity;
        /**
         * TimeRecord per activity hashCode, created only for the activity that opens a foreground
         * session.
         */
        private Map<Integer, TimeRecord> activityTimings = new HashMap<>();
        private long resumeStart;
        /**
         * Sum of resumed intervals in the current session, reset to 0 when the last activity
         * stops.
         */
        private long resumedTime;
        private long startTime;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            Logger7.d(tag, StringCodec.decode("") + activity);
            // a new monitor is created only when no existing one accepts the activity
            boolean tracked = true;
            // The first monitor whose trackActivity returns true ends the search and leaves
            // tracked false.
            for (ActivityTaskTracker monitor : monitors) {
                if (monitor.trackActivity(activity)) {
                    tracked = false;
                    break;
                }
            }
            if (tracked) {
                ActivityTaskTracker monitor = new ActivityTaskTracker(appKey, userId, listener);
                monitor.trackActivity(activity);
                monitors.add(monitor);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            Logger7.d(tag, StringCodec.decode("") + activity + StringCodec.decode("") + startedCount);
            // Any start that leaves the counter positive marks the app as foreground.
            if (startedActivities.incrementAndGet() > 0) {
                inBackground.set(false);
                Logger7.d(StringCodec.decode(""), StringCodec.decode("") + inBackground.get());
            }
            // Only the start that takes the count from 0 to 1 opens a session: a new PageTracker,
            // a start timestamp, and the parameter and timing entries for this activity.
            if (startedCount == 1) {
                // 应用进入前台
                Logger7.d(tag, StringCodec.decode(""));
                this.startTime = SystemClock.elapsedRealtime();
                pageTracker = new PageTracker(listener);

                String activityName = activity.getClass().getCanonicalName();
                boolean orientation = DeviceInfo2.checkOrientation(application);
                boolean wifi = DeviceInfo2.checkWifi(application);
                boolean reachable = DeviceInfo2.checkReachable(application);
                Logger7.d(tag, StringCodec.decode("") + orientation + StringCodec.decode("") + wifi);
                Logger7.d(tag, StringCodec.decode("") + activityName + StringCodec.decode(""));
                HashMap<String, Object> params = new HashMap<>();
                params.put(StringCodec.decode(""), activityName);
                params.put(StringCodec.decode(""), orientation);
                params.put(StringCodec.decode(""), wifi);
                params.put(StringCodec.decode(""), reachable);

                // Stored under hashCode so onActivityStopped can find and complete this map when
                // the same activity stops.
                activityParams.put(activity.hashCode(), params);
                TimeRecord timeRecord = new TimeRecord();
                activityTimings.put(activity.hashCode(), timeRecord);
            }
            if (pageTracker != null) {
                pageTracker.onPageStart(activity);
            }
            // Monitors get onActivityResumed on start, not on the framework's resume callback.
            for (ActivityTaskTracker monitor : monitors) {
                monitor.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger7.d(tag, StringCodec.decode("") + activity);

            // For a tracked class, resumeTime is taken from PageTracker2.lastDuration rather than
            // from the clock; the local duration is only logged.
            if (trackedClasses.contains(activity.getClass().getName())) {

                long now = System.currentTimeMillis();
                long duration = now - PageTracker2.lastDuration;
                Logger7.d(StringCodec.decode(""), StringCodec.decode("") + duration);

                resumeTime = PageTracker2.lastDuration;
            }
            // Opens the resumed interval that onActivityPaused closes and adds to resumedTime.
            this.resumeStart = SystemClock.elapsedRealtime();

            ActivityInfo info = new ActivityInfo();
            info.name = activity.getClass().getName();
            info.hash = activity.hashCode();
            this.currentActivity = info;

            // Only the session-opening activity has a TimeRecord; its endTime is restamped at each
            // resume.
            if (this.activityTimings.containsKey(activity.hashCode())) {
                TimeRecord timeRecord = this.activityTimings.get(activity.hashCode());
                timeRecord.endTime = SystemClock.elapsedRealtime();
            }
            if (pageTracker != null) {
                pageTracker.onPageResume(activity);
            }
        }


        @Override
        public void onActivityPaused(Activity activity) {
            // Adds this resumed interval, e.g. resumed at 10 000 ms and paused at 12 500 ms
            // elapsed adds 2 500 ms.
            resumedTime += (SystemClock.elapsedRealtime() - this.resumeStart);
            Logger7.d(tag, StringCodec.decode("") + activity + StringCodec.decode("") + resumedTime);

            // Stores the time from resumeTime to now once per distinct resumeTime; e.g. resumeTime
            // 1 000 and now 4 000 store 1 000 → 3 000, and a later pause with the same resumeTime
            // is ignored.
            if (trackedClasses.contains(activity.getClass().getName())) {
                long duration = System.currentTimeMillis() - resumeTime;
                if (!resumeDurations.containsKey(resumeTime)) {
                    Logger7.d(StringCodec.decode(""), StringCodec.decode("") + duration);
                    resumeDurations.put(resumeTime, duration);
                }
            }

            if (pageTracker != null) {
                pageTracker.onPagePause(activity);
            }
            // startTime is overwritten with the time since the last resume, so it holds the latest
            // resumed span; onActivityStopped reads it as screen time.
            if (this.activityTimings.containsKey(activity.hashCode())) {
                TimeRecord timeRecord = this.activityTimings.get(activity.hashCode());
                long current = SystemClock.elapsedRealtime() - timeRecord.endTime;
                timeRecord.startTime = current;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            Logger7.d(tag, StringCodec.decode("") + activity + StringCodec.decode("") + startedCount);
            // Reaching exactly zero marks the app background; a count driven below zero by extra
            // stops leaves the flag unchanged.
            if (startedActivities.decrementAndGet() == 0) {
                inBackground.set(true);
                Logger7.d(StringCodec.decode(""), StringCodec.decode("") + inBackground.get());
            }

            int hashCode = activity.hashCode();
            // Only the session-opening activity has params, so this event goes out at most once
            // per session, when that activity stops.
            if (activityParams.containsKey(hashCode)) {
                HashMap<String, Object> params = activityParams.get(hashCode);
                // Session start minus the last receiver stamp, both elapsed realtime; e.g. 50 000
                // and 49 900 give 100, under 200 ms, so cold start is true, and a negative value
                // also counts; with backgroundTime still 0 the value equals startTime.
                long duration = (startTime - ActivityTracker8.backgroundTime);
                boolean isColdStart = duration < 0 || Math.abs(duration) < 200;
                // Empty when nothing has resumed yet or the stopping activity is the one resumed
                // last; otherwise the name of the activity resumed last.
                String currentName = currentActivity == null || currentActivity.hash == hashCode ? "" : currentActivity.name;
                long screenTime = 0;
                if (activityTimings.containsKey(hashCode)) {
                    TimeRecord timeRecord = activityTimings.get(hashCode);
                    screenTime = timeRecord.startTime;
                }
                Logger7.d(tag, StringCodec.decode("") + activity.getClass().getName() + StringCodec.decode("") + currentName + StringCodec.decode("") + duration);

                if (params != null) {
                    params.put(StringCodec.decode(""), screenTime);
                    params.put(StringCodec.decode(""), currentName);
                    params.put(StringCodec.decode(""), this.startTime);
                    params.put(StringCodec.decode(""), ActivityTracker8.backgroundTime);
                    params.put(StringCodec.decode(""), duration);
                    params.put(StringCodec.decode(""), isColdStart);
                    listener.dispatch(StringCodec.decode(""), StringCodec.decode(""), params);
                }
                // Removing the entry keeps a later stop with the same hashCode from dispatching
                // again.
                activityParams.remove(hashCode);
            }
            if (this.activityTimings.containsKey(hashCode)) {
                this.activityTimings.remove(hashCode);
            }
            if (pageTracker != null) {
                pageTracker.onPageStop(activity);
            }
            // The last stop ends the session: per-activity state is cleared and the PageTracker
            // flushed and dropped, so the next start builds a new one.
            if (startedCount == 0) {
                // 应用进入后台
                Logger7.d(tag, StringCodec.decode(""));
                activityParams.clear();
                activityTimings.clear();
                this.currentActivity = null;
                this.resumeStart = 0L;
                this.resumedTime = 0L;
                if (pageTracker != null) {
                    pageTracker.flush();
                    pageTracker = null;
                }
            }
            // Monitors get onActivityPaused on stop, matching the start-to-resumed mapping above.
            for (ActivityTaskTracker monitor : monitors) {
                monitor.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            Logger7.d(tag, StringCodec.decode("") + activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger7.d(tag, StringCodec.decode("") + activity);
            // Closed monitors are collected and removed after the loop, because removing inside
            // the for-each would throw ConcurrentModificationException.
            ArrayList<ActivityTaskTracker> removes = new ArrayList<>();

            for (ActivityTaskTracker monitor : monitors) {
                if (monitor.onActivityClosed(activity)) {
                    removes.add(monitor);
                }
            }
            monitors.removeAll(removes);
        }
    }

    /**
     * Compares the intent action with three decoded constants in order; the first two switch
     * ExposureTracker pausing, and the third also stamps backgroundTime.
     */
    class ScreenReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (StringCodec.decode("").equals(action)) {
                Logger7.d(tag, StringCodec.decode(""));
                // Pausing is lifted on the first action only when DeviceInfo2 reports the screen
                // unlocked.
                if (!DeviceInfo2.isScreenLocked(context)) {
                    ExposureTracker.setAllPaused(false);
                }
            } else if (StringCodec.decode("").equals(action)) {
                ExposureTracker.setAllPaused(true);
            } else if (StringCodec.decode("").equals(action)) {
                Logger7.d(tag, StringCodec.decode(""));
                // Uses the same elapsed-realtime clock as startTime, so onActivityStopped can
                // subtract the two.
                ActivityTracker8.backgroundTime = SystemClock.elapsedRealtime();
                ExposureTracker.setAllPaused(false);
            }
        }
    }

    /**
     * Identity of the activity resumed last, compared by hash in onActivityStopped.
     */
    static class ActivityInfo {

        int hash;
        String name;
    }

    /**
     * endTime holds the elapsed-realtime stamp of the last resume, and startTime the span from
     * that resume to the pause after it.
     */
    static class TimeRecord {

        long startTime;
        long endTime;
    }
}
