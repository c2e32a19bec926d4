/*
 * Measures how long screens and the app stay in the foreground and logs each measurement as an
 * event through the tracker from ServiceHub. A lifecycle tracker registered in init calls
 * onActivityForeground and onActivityBackground. These refresh Timestamps, start a new session id
 * when the app comes back after more than 120000 ms away, log marker events and the
 * resume-to-pause span, and then pass the call on to registered listeners. Per-screen timing runs
 * separately: removeListener stores a start time for a screen name and trackEvent consumes it.
 * trackEvent logs the screen's duration and adds it to app and activity totals, which are
 * persisted through SettingsManager so restoreTotals can send and clear leftovers on the next
 * init.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ActivityTimer implements ServiceApi, ActivityListener
{
    private static final String TAG = StringDecoder.decode("");
    private static final String EVENT = StringDecoder.decode("");
    
    private static final String KEY_SCREEN = StringDecoder.decode("");
    private static final String KEY_DURATION = StringDecoder.decode("");
    private static final String KEY_START = StringDecoder.decode("");
    private static final String KEY_END = StringDecoder.decode("");
    private static final String KEY_PREV_SCREEN = StringDecoder.decode("");
    private static final String KEY_CURRENT_SCREEN = StringDecoder.decode("");
    private static final String KEY_SESSION = StringDecoder.decode("");
    private static final String KEY_TYPE = StringDecoder.decode("");
    
    private static final String VALUE_ALL = StringDecoder.decode("");
    private static final String VALUE_APP_TOTAL = StringDecoder.decode("");
    private static final String VALUE_ACTIVITY_TOTAL = StringDecoder.decode("");
    private static final String EVENT_ACTIVITY_RESUME = StringDecoder.decode("");
    private static final String EVENT_SESSION_RESUME = StringDecoder.decode("");
    private static final String EVENT_SCREEN_START = StringDecoder.decode("");
    private static final String EVENT_SESSION_START = StringDecoder.decode("");
    
    private static final String KEY_ACTIVITY_TOTAL = StringDecoder.decode("");
    private static final String KEY_APP_TOTAL = StringDecoder.decode("");
    private static final String KEY_LAST_SCREEN = StringDecoder.decode("");
    
    /**
     * Volatile so that the unlocked first read in Installer.install sees a reference published by
     * another thread.
     */
    private static volatile ActivityTimer instance = null;
    
    public static final Installer Companion = new Installer(null);
    
    /**
     * Bound to the main looper, so the delayed flush is posted and cancelled on one queue
     * whichever thread the lifecycle calls arrive on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives this timer as its listener; init registers it with the Application, and it is also
     * asked for the current and previous activity names.
     */
    private final ActivityTracker4 lifecycleTracker = new ActivityTracker4(this);
    
    /**
     * Screen name to SystemClock.uptimeMillis at start; an entry exists only between
     * removeListener and trackEvent for that name, and a second start before the stop overwrites
     * the first.
     */
    private final ArrayMap<String, Long> startTimes = new ArrayMap<>();
    private final ArrayMap<String, Boolean> activityFlags = new ArrayMap<>();
    private final ArrayMap<String, Boolean> trackedFlags = new ArrayMap<>();
    /**
     * Filled by addListener; getScreenTypes hands out this live map, not a copy.
     */
    private final ArrayMap<String, ScreenType> screenTypes =
            new ArrayMap<>();
    
    private final ArrayList<ActivityListener> listeners = new ArrayList<>();
    
    /**
     * Set by startSession, cleared when the delayed flush runs; returned by getAppId and written
     * into the session field of each event.
     */
    private String sessionId = StringDecoder.decode("");
    /**
     * Set by reset and cleared on every move to the background; returned by getUserId.
     */
    private String appSessionId = StringDecoder.decode("");
    /**
     * Sum of durations of screens resolving to activity or fluyt; activityTotal below sums only
     * activity screens. Both are mirrored to SettingsManager after each addition.
     */
    private long appTotal;
    private long activityTotal;
    /**
     * Refreshed through Timestamp.factory: appSession at session start, resumeSession on
     * foreground, pauseSession on background; elapsedRealtime is used for spans and createdAt for
     * start and end fields.
     */
    private Timestamp appSession;
    private Timestamp resumeSession;
    private Timestamp pauseSession;
    /**
     * Keeps repeated init calls from registering the lifecycle callbacks twice.
     */
    private boolean registered;
    /**
     * Whether the foreground screen resolves to the activity type; removeListener sets it so the
     * screen-start marker goes out once until the next foreground recomputes it.
     */
    private boolean isActivityScreen;
    
    // Flushes the accumulated durations once the app has stayed in the background too long.
    private final Runnable pauseTimeoutTask = new Runnable()
    {
        @Override
        public final void run()
        {
            ServiceHub.Companion.log(StringDecoder.decode(""), StringDecoder.decode(""));
            // Totals are sent under the session id they were collected in, and sendDurations
            // zeroes them; the id is cleared afterwards so later events carry no session until
            // startSession runs.
            sendDurations(true, appTotal, activityTotal, getAppId());
            sessionId = StringDecoder.decode("");
        }
    };
    
    public ArrayMap<String, ScreenType> getScreenTypes()
    {
        return this.screenTypes;
    }
    
    @Override
    public String getAppId()
    {
        return this.sessionId;
    }
    
    @Override
    public String getUserId()
    {
        return this.appSessionId;
    }
    
    /**
     * True only when the lifecycle tracker reports no current activity, either null or empty.
     */
    @Override
    public boolean isEnabled()
    {
        return TextUtils.isEmpty(this.lifecycleTracker.getCurrentActivity());
    }
    
    /**
     * Synchronized with the registered flag so callbacks are added once, while restoreTotals runs
     * on every call and sends whatever totals were persisted.
     */
    @Override
    public synchronized void init(final Application application)
    {
        if(!this.registered)
        {
            this.registered = true;
            
            application.registerActivityLifecycleCallbacks(this.lifecycleTracker);
        }
        
        this.restoreTotals();
    }
    
    /**
     * Starts timing a screen: stores the current uptime, which stops during deep sleep. The type
     * is resolved with ScreenType.activity as the second argument; the passed type is not used.
     */
    @Override
    public void removeListener(final String activity, final ScreenType fluyt)
    {
        startTimes.put(activity, SystemClock.uptimeMillis());
        
        final String count = ScreenType.Companion.resolve(activity, ScreenType.activity);
        
        // A screen resolving to activity sends the screen-start marker only if none was sent since
        // the last foreground.
        if(ScreenType.activity.name().equals(count))
        {
            if(!this.isActivityScreen)
            {
                this.isActivityScreen = true;
                
                reportEvent(activity, EVENT_SCREEN_START);
            }
        }
    }
    
    /**
     * Stops timing a screen and logs it. Example: start 10000 and now 13500 give duration 3500,
     * added to appTotal for activity or fluyt and also to activityTotal for activity. With no
     * stored start, such as a stop without a start or a second stop, nothing happens.
     */
    @Override
    public void trackEvent(final String activity, final boolean loading, final ScreenType fluyt,
                           final Map<String, ? extends Object> bidder)
    {
        final long period = SystemClock.uptimeMillis();
        final Long start = startTimes.get(activity);
        
        if(start != null)
        {
            // Removing the entry makes a repeated stop for the same name a no-op.
            startTimes.remove(activity);
            
            final long duration = period - start;
            
            final String count = ScreenType.Companion.resolve(activity, fluyt);
            
            // Stores the current session id so restoreTotals on the next init can tag leftover
            // totals with the session they belong to.
            SettingsManager.FACTORY.getInstance().putString(KEY_LAST_SCREEN, getAppId());
            
            if(ScreenType.activity.name().equals(count) || ScreenType.fluyt.name()
                    .equals(count))
            {
                appTotal += duration;
                // Persisted after each addition so the total survives the process ending and
                // restoreTotals can read it back.
                saveDuration(KEY_APP_TOTAL, appTotal);
            }
            
            if(ScreenType.activity.name().equals(count))
            {
                activityTotal += duration;
                saveDuration(KEY_ACTIVITY_TOTAL, activityTotal);
            }
            
            final HashMap<String, Object> map = new HashMap<>();
            
            map.put(KEY_SCREEN, activity);
            map.put(KEY_DURATION, duration);
            map.put(KEY_START, start);
            map.put(KEY_END, period);
            map.put(KEY_SESSION, getAppId());
            map.put(KEY_TYPE, count);
            
            // When loading is set, the previous and current activity names are added, each only if
            // non-empty.
            if(loading)
            {
                final String previous = lifecycleTracker.getPreviousActivity();
                
                if(previous != null && previous.length() > 0)
                {
                    map.put(KEY_PREV_SCREEN, previous);
                }
                
                final String adp = lifecycleTracker.getCurrentActivity();
                
                if(adp != null && adp.length() > 0)
                {
                    map.put(KEY_CURRENT_SCREEN, adp);
                }
            }
            
            // Caller entries go in last, so any key matching a standard field replaces it.
            if(bidder != null)
            {
                map.putAll(bidder);
            }
            
            ServiceHub.Companion.getTracker().logEvent(EVENT, map);
            
            if(ServiceHub.Companion.isDebug())
            {
                Log.v(TAG, StringDecoder.decode("") + activity + StringDecoder.decode("") + map);
                Log.v(TAG, StringDecoder.decode("") + activity + StringDecoder.decode("") + duration);
            }
        }
    }
    
    /**
     * Refreshes appSession, zeroes totals in memory and storage, and builds a new session id as
     * the MD5 of the app identifier, a separator and the wall-clock time in ms.
     * onActivityForeground flushes the totals first, so nothing is lost here.
     */
    public void startSession(final String slotId)
    {
        appSession = Timestamp.factory.refresh(appSession, slotId);
        
        this.resetTotals();
        
        final Context context = ServiceHub.Companion.getContext()
                .getApplicationContext();
        
        final String slot = ProcessUtil.INSTANCE.getAppIdentifier(context);
        
        final long period = System.currentTimeMillis();
        
        sessionId = ProcessUtil.INSTANCE
                .md5(slot + StringDecoder.decode("") + period);
        
        ServiceHub.Companion.log(TAG, StringDecoder.decode("") + this.getAppId());
    }
    
    /**
     * Builds a new id in the same way as startSession but stores it for getUserId;
     * onActivityBackground clears it again.
     */
    @Override
    public void reset()
    {
        final String slotId;
        
        final Context context = ServiceHub.Companion.getContext()
                .getApplicationContext();
        
        slotId = ProcessUtil.INSTANCE.getAppIdentifier(context);
        
        final long stamp = System.currentTimeMillis();
        
        appSessionId = ProcessUtil.INSTANCE
                .md5(slotId + StringDecoder.decode("") + stamp);
        
        ServiceHub.Companion.log(TAG, StringDecoder.decode("") + this.getUserId());
    }
    
    /**
     * The first foreground has no pauseSession, so it always starts a session.
     */
    @Override
    public void onActivityForeground(final String activity,
                                     final WeakReference<Activity> weakReference)
    {
        ServiceHub.Companion.log(TAG, StringDecoder.decode("") + weakReference);
        
        resumeSession = Timestamp.factory.refresh(resumeSession, activity);
        
        // Cancels the flush posted by onActivityBackground, so returning within 120000 ms keeps
        // adding to the same session's totals.
        mainHandler.removeCallbacks(pauseTimeoutTask);
        
        AdSdk2.Companion.getInstance().pause();
        
        // Recomputed on each foreground, which also re-arms the single screen-start marker sent by
        // removeListener.
        this.isActivityScreen = ScreenType.activity.name().equals(ScreenType.Companion.resolve(
                activity, ScreenType.activity));
        
        // Coming back more than two minutes after going to the background starts a new session, after sending the
        // totals that the delayed flush may not have sent while the device slept.
        if(pauseSession == null
                || ((SystemClock.elapsedRealtime() - pauseSession.getElapsedRealtime()
                                > 120000)))
        {
            // Example: background at elapsedRealtime 50000 and return at 200000 gives 150000 >
            // 120000, so the totals are flushed under the old id before startSession replaces it;
            // returning at 100000 gives 50000 and the session continues.
            pauseTimeoutTask.run();
            startSession(activity);
            // The session-resume marker goes out for every new session, while session-start goes
            // out only when the screen resolves to activity.
            reportEvent(activity, EVENT_SESSION_RESUME);
            
            if(this.isActivityScreen)
            {
                reportEvent(activity, EVENT_SESSION_START);
            }
        }
        
        reportEvent(activity, EVENT_ACTIVITY_RESUME);
        
        if(this.isActivityScreen)
        {
            reportEvent(activity, EVENT_SCREEN_START);
        }
        
        // Listeners are told after this timer has logged its own events.
        dispatchResumed(activity, weakReference);
    }
    
    /**
     * Logs the span from the last foreground to now, for example resume at elapsedRealtime 10000
     * and pause at 70000 give 60000. It then arms the delayed flush.
     */
    @Override
    public void onActivityBackground(final String slotId,
                                     final WeakReference<Activity> weakReference)
    {
        ServiceHub.Companion.log(TAG, StringDecoder.decode("") + weakReference);
        
        pauseSession = Timestamp.factory.refresh(pauseSession, slotId);
        reportSessionDuration(resumeSession, pauseSession);
        
        AdSdk2.Companion.getInstance().resume();
        
        // Cancelled by the next foreground; if it fires, the totals are sent and the session id
        // cleared while the app is still in the background.
        mainHandler.postDelayed(pauseTimeoutTask, 120000);
        
        appSessionId = StringDecoder.decode("");
        
        this.dispatchPaused(slotId, weakReference);
    }
    
    /**
     * No duplicate check, so a listener added twice is called twice per event.
     */
    @Override
    public void setConfig(final ActivityListener activityListener)
    {
        synchronized(listeners)
        {
            listeners.add(activityListener);
        }
    }
    
    /**
     * A later call for the same screen name replaces its type.
     */
    @Override
    public void addListener(final String activity, final ScreenType fluyt)
    {
        screenTypes.put(activity, fluyt);
    }
    
    private ActivityTimer()
    {
    }
    
    /**
     * Used by Installer; only delegates to the private constructor.
     */
    public ActivityTimer(final ConstructorMarker constructorMarker)
    {
        this();
    }
    
    /**
     * Copies the list under the lock and calls listeners outside it, so a callback can add
     * listeners without a ConcurrentModificationException; listeners added during a dispatch are
     * first called on the next one.
     */
    private void dispatchPaused(final String activity,
                                final WeakReference<Activity> weakReference)
    {
        final Object[] ref;
        
        synchronized(listeners)
        {
            if(listeners.size() > 0)
            {
                ref = listeners.toArray(new Object[0]);
            }
            else
            {
                ref = null;
            }
        }
        
        if(ref != null)
        {
            for(final Object obj : ref)
            {
                ((ActivityListener)obj).onActivityBackground(activity, weakReference);
            }
        }
    }
    
    /**
     * Same snapshot-then-call pattern as dispatchPaused, for foreground calls.
     */
    private void dispatchResumed(final String activity,
                                 final WeakReference<Activity> weakReference)
    {
        final Object[] ref;
        
        synchronized(listeners)
        {
            if(listeners.size() > 0)
            {
                ref = listeners.toArray(new Object[0]);
            }
            else
            {
                ref = null;
            }
        }
        
        if(ref != null)
        {
            for(final Object obj : ref)
            {
                ((ActivityListener)obj).onActivityForeground(activity, weakReference);
            }
        }
    }
    
    /**
     * The first argument is the screen and goes under the current-screen key; the second is the
     * marker event name and goes under the screen key. Type is count, duration is 0 and start is
     * the wall-clock time.
     */
    private void reportEvent(final String currentScreen, final String activity)
    {
        final Map<String, Object> map = new HashMap<>();
        
        map.put(KEY_SCREEN, activity);
        map.put(KEY_TYPE, ScreenType.count.name());
        map.put(KEY_SESSION, getAppId());
        map.put(KEY_DURATION, 0);
        map.put(KEY_CURRENT_SCREEN, currentScreen);
        map.put(KEY_START, System.currentTimeMillis());
        
        ServiceHub.Companion.getTracker().logEvent(EVENT, map);
        
        if(ServiceHub.Companion.isDebug())
        {
            Log.v(TAG, StringDecoder.decode("") + activity + StringDecoder.decode("") + map);
        }
    }
    
    /**
     * Skipped when either Timestamp is missing. The duration comes from elapsedRealtime, which
     * keeps running in deep sleep, while start and end come from createdAt.
     */
    private void reportSessionDuration(final Timestamp prev, final Timestamp current)
    {
        if(current == null || prev == null)
        {
            return;
        }
        
        final long duration = current.getElapsedRealtime() - prev.getElapsedRealtime();
        final Map<String, Object> map = new HashMap<>();
        
        map.put(KEY_SCREEN, VALUE_ALL);
        map.put(KEY_TYPE, ScreenType.all_duration.name());
        map.put(KEY_SESSION, getAppId());
        map.put(KEY_DURATION, duration);
        
        final String prevScreen = prev.getName();
        
        if(prevScreen != null && prevScreen.length() > 0)
        {
            map.put(KEY_PREV_SCREEN, prevScreen);
        }
        
        final String currentScreen = current.getName();
        
        if(currentScreen != null && currentScreen.length() > 0)
        {
            map.put(KEY_CURRENT_SCREEN, currentScreen);
        }
        
        map.put(KEY_START, prev.getCreatedAt());
        map.put(KEY_END, current.getCreatedAt());
        
        ServiceHub.Companion.getTracker().logEvent(EVENT, map);
    }
    
    /**
     * Reads the persisted totals, defaulting to 0, and the stored session id, with null replaced.
     * It sends them without pause details, and sendDurations then zeroes memory and storage.
     */
    private void restoreTotals()
    {
        final long activity = (SettingsManager.FACTORY.getInstance()
                .getLong(KEY_ACTIVITY_TOTAL, 0));
        
        final long app = (SettingsManager.FACTORY.getInstance()
                .getLong(KEY_APP_TOTAL, 0));
        String lastScreen = (SettingsManager.FACTORY.getInstance().getString(KEY_LAST_SCREEN, StringDecoder.decode("")));
        
        if (lastScreen ==null) {
            lastScreen = StringDecoder.decode("");
        }
        
        ServiceHub.Companion.log(TAG, StringDecoder.decode("") + app + StringDecoder.decode("") + activity);
        
        sendDurations(false, app, activity, lastScreen);
    }
    
    /**
     * Each total is logged only when non-zero, but resetTotals runs at the end even when both are
     * zero. With isPause, start comes from appSession, end and current screen from pauseSession,
     * and previous screen from resumeSession; null names become empty strings.
     */
    private void sendDurations(final boolean isPause, final long app, final long activity,
                               final String lastScreen)
    {
        if(app != 0)
        {
            final Map<String, Object> map = new HashMap<>();
            
            map.put(KEY_SCREEN, VALUE_APP_TOTAL);
            map.put(KEY_TYPE, ScreenType.all_duration.name());
            map.put(KEY_DURATION, app);
            map.put(KEY_SESSION, lastScreen);
            
            if(isPause)
            {
                if(appSession != null)
                {
                    map.put(KEY_START, appSession.getCreatedAt());
                }
                
                if(pauseSession != null)
                {
                    map.put(KEY_END, pauseSession.getCreatedAt());
                    
                    String screen = pauseSession.getName();
                    
                    if (screen == null) {
                        screen = "";
                    }
                    
                    map.put(KEY_CURRENT_SCREEN,screen);
                }
                
                if(resumeSession != null)
                {
                    String screen = resumeSession.getName();

                    if (screen == null) {
                        screen = "";
                    }
                    
                    map.put(KEY_PREV_SCREEN, screen);
                }
            }
            
            ServiceHub.Companion.getTracker().logEvent(EVENT, map);
            
            if(ServiceHub.Companion.isDebug())
            {
                Log.v(TAG, StringDecoder.decode("") + map);
                Log.d(TAG, StringDecoder.decode("") + app + " " + lastScreen);
            }
        }
        
        // Built the same way as the app total event, under the activity-total screen value.
        if(activity != 0)
        {
            final Map<String, Object> map = new HashMap<>();
            
            map.put(KEY_SCREEN, VALUE_ACTIVITY_TOTAL);
            map.put(KEY_TYPE, ScreenType.all_duration.name());
            map.put(KEY_DURATION, activity);
            map.put(KEY_SESSION, lastScreen);
            
            if(isPause)
            {
                if(appSession != null)
                {
                    map.put(KEY_START, appSession.getCreatedAt());
                }
                
                if(pauseSession != null)
                {
                    map.put(KEY_END, pauseSession.getCreatedAt());
                    
                    String screen = pauseSession.getName();
                    
                    if (screen == null) {
                        screen = "";
                    }
                    
                    map.put(KEY_CURRENT_SCREEN, screen);
                }
                
                if(resumeSession != null)
                {
                    String screen = resumeSession.getName();
                    
                    if (screen == null) {
                        screen = "";
                    }
                    
                    map.put(KEY_PREV_SCREEN, screen);
                }
            }
            
            ServiceHub.Companion.getTracker().logEvent(EVENT, map);
            
            if(ServiceHub.Companion.isDebug())
            {
                Log.v(TAG, StringDecoder.decode("") + map);
                Log.d(TAG, StringDecoder.decode("") + activity + " " + lastScreen);
            }
        }
        
        resetTotals();
    }
    
    private void saveDuration(final String key, final long duration)
    {
        SettingsManager.FACTORY.getInstance()
                .putLong(key, duration);
    }
    
    /**
     * Storage is cleared before the fields, so a stop after this call starts again from zero in
     * both.
     */
    private void resetTotals()
    {
        saveDuration(KEY_APP_TOTAL, 0);
        saveDuration(KEY_ACTIVITY_TOTAL, 0);
        appTotal = 0L;
        activityTotal = 0L;
    }
    
    /**
     * Returns null until Installer.install or setInstance has run.
     */
    public static final ActivityTimer getInstance()
    {
        return instance;
    }
    
    public static final void setInstance(final ActivityTimer instance)
    {
        ActivityTimer.instance = instance;
    }
    
    public static final class Installer
    {
        /**
         * Double-checked creation, locked on this Installer, so concurrent calls build one timer.
         * ServiceHub.register is called on every install call, whether or not the timer was just
         * created.
         */
        public final void install()
        {
            ActivityTimer timer = ActivityTimer.getInstance();
            
            if(timer == null)
            {
                synchronized(this)
                {
                    timer = ActivityTimer.getInstance();
                    
                    if(timer == null)
                    {
                        timer = new ActivityTimer(null);
                        ActivityTimer.setInstance(timer);
                    }
                }
            }
            
            ServiceHub.Companion.register(timer);
        }
        
        private Installer()
        {
        }
        
        public Installer(final ConstructorMarker constructorMarker)
        {
            this();
        }
    }
}
