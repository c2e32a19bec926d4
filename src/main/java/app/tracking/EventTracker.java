/*
 * Serves as the public entry point: it wires the sender, lifecycle tracking and debounce timer
 * together and turns calls into events for the sender. create builds the whole object graph around
 * one scheduled executor shared by the debouncer and the sender. start must then run to begin the
 * sender, register lifecycle callbacks and listen for debounce timeouts, and a timeout stops the
 * sender's strategy. A first-run flag lets the duration event be sent only on a start where the
 * flag was not yet set.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Entry point for tracking events; forwards them to the sender.
 */
class EventTracker implements DebounceTimer.Callback2 {
    final AdTaskRunner sender;
    final ActivityTracker3 persistence;
    /**
     * Calls onTimeout after its delay; the lifecycle adapter also receives it.
     */
    final DebounceTimer debouncer;
    final FirstRunFlag optOut;
    /**
     * The duration that start sends when the flag is still unset.
     */
    private final long intervalMs;

    static final String THREAD_NAME = StringDecoder.decode("");
    static final String MAIN_THREAD_ERROR = StringDecoder.decode("");

    EventTracker(AdTaskRunner sender, ActivityTracker3 persistence,
                 DebounceTimer debouncer, FirstRunFlag optOut, long intervalMs) {
        this.sender = sender;
        this.persistence = persistence;
        this.debouncer = debouncer;
        this.optOut = optOut;
        this.intervalMs = intervalMs;
    }

    public static EventTracker create(AppContext appContext, Context deviceContext,
                                      AppInfo2 appInfo, String logId, String projectId, long intervalMs) {
        AdRequestBuilder requestBuilder =
                new AdRequestBuilder(deviceContext, appInfo, logId, projectId);

        SessionFactory sessionFactory = new SessionFactory(
                deviceContext, new CacheDirectory(appContext));

        SslHttpStack http = new SslHttpStack(Logger2.getLogger());
        ActivityTracker3 persistence = new ActivityTracker3(deviceContext);

        // One scheduler serves both the debounce timer and the sender, so their tasks share its
        // threads.
        ScheduledExecutorService scheduler = ExecutorFactory.newScheduledExecutor(THREAD_NAME);

        DebounceTimer debouncer = new DebounceTimer(scheduler);
        AnalyticsBridge engine = new AnalyticsBridge(deviceContext);

        AdTaskRunner sender = new AdTaskRunner(appContext, deviceContext, sessionFactory,
                requestBuilder, http, scheduler, engine);

        FirstRunFlag optOut = FirstRunFlag.create(deviceContext);

        return new EventTracker(sender, persistence, debouncer, optOut, intervalMs);
    }

    /**
     * Starts the sender, registers lifecycle tracking and, if the flag is not yet set,
     * tracks the configured duration and sets the flag.
     */
    public void start() {
        sender.startStrategy();
        // The adapter receives both this tracker and the debouncer; this tracker joins the
        // debouncer's listeners only after registration.
        persistence.register(new ActivityLifecycleAdapter(this, debouncer));
        debouncer.addListener(this);
        // trackDuration runs before setFlag, so if it throws, the flag stays unset and a later
        // start tries again.
        if (isTrackingAllowed()) {
            trackDuration(intervalMs);
            optOut.setFlag();
        }
    }

    /**
     * Unregisters lifecycle tracking and resets the sender.
     */
    public void stop() {
        persistence.unregister();
        sender.resetStrategy();
    }

    /**
     * Track a user event. Must not be called on the main thread.
     *
     * @param category Event category.
     * @param action   Event action.
     */
    public void trackEvent(String category, String action) {
        // A call from the main thread fails with IllegalStateException before anything is logged
        // or scheduled.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(MAIN_THREAD_ERROR);
        }
        Logger2.getLogger().log(StringDecoder.decode(""), StringDecoder.decode(""));

        sender.scheduleAdBlocking(AdCallbacks.create(category, action));
    }

    /**
     * Track a duration event.
     *
     * @param duration Duration of the event.
     */
    public void trackDuration(long duration) {
        Logger2.getLogger().log(StringDecoder.decode(""), StringDecoder.decode(""));

        // Unlike trackEvent, this has no thread check and goes through scheduleAdAndLoad.
        sender.scheduleAdAndLoad(AdCallbacks.create(duration));
    }

    public void trackLifecycle(Activity activity, AdCallbacks.EventType lifecycleType) {
        Logger2.getLogger().log(StringDecoder.decode(""),
                StringDecoder.decode("") + lifecycleType.name());

        sender.scheduleAd(AdCallbacks.create(lifecycleType, activity));
    }

    public void onScreen(String activityName) {
    }

    @Override
    public void onTimeout() {
        Logger2.getLogger().log(StringDecoder.decode(""), StringDecoder.decode(""));

        // Runs when the debouncer notifies its listeners after its delay.
        sender.stopStrategy();
    }

    public void applyConfig(AdAction config, String dataApi) {
        // Debouncing is set before the sender applies the config; disabling it stops new schedules
        // but does not cancel one already pending.
        debouncer.setEnabled(config.debounceEnabled);
        sender.executeAction(config, dataApi);
    }

    boolean isTrackingAllowed() {
        // Tracking is allowed only while the flag is unset, and start sets it after the first
        // allowed run.
        return !optOut.isFlagSet();
    }

}
