/*
 * Keeps one observable snapshot of activity and device state, and pushes a new copy of it to
 * observers each time an activity lifecycle event or a matching system broadcast arrives.
 * register(Application) fills the snapshot from the DeviceInfo2 and NetworkChecks results, then
 * hooks up LifecycleCallbacks, AppStateReceiver and RefreshReceiver. Those callbacks go through
 * the static dispatch methods into the private apply methods. Each apply method copies the current
 * ActivityState, changes one or two fields and hands the copy to publishState. LifecycleCallbacks
 * also keeps its own chain of ActivityRecord objects, which the getCurrentActivity getters read.
 * The shared tracker comes lazily from instanceHolder through InstanceAccess.getInstance().
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import java.util.Observable;

public class ActivityTracker9 extends Observable {
    /**
     * The six state values form three 0/1 pairs: stateIdle/stateNormal for stateCode,
     * stateSuspended/stateActive for startCount, and stateForeground/stateResumed for
     * destroyCount; the non-final members of each pair get 1 in the static block.
     */
    private static final int stateIdle = 0;
    private static int stateNormal;
    private static final int stateSuspended = 0;
    private static int stateActive;
    private static final int stateForeground = 0;
    private static int stateResumed;
    private static final java.lang.String tag;
    /**
     * Compile-time false, so every log call guarded by this flag, or by accessor.isDebugEnabled(),
     * is skipped.
     */
    private static final boolean debugEnabled = false;
    /**
     * Built by TrackerFactory on the first getValue(); SYNCHRONIZED mode means concurrent first
     * calls still share one tracker.
     */
    private static final Lazy<ActivityTracker9> instanceHolder = LazyKt.lazy(LazyMode.SYNCHRONIZED, (Function0) TrackerFactory.INSTANCE);
    /**
     * These three stay null until register runs, which is why the current-activity getters check
     * lifecycleCallbacks for null.
     */
    private AppStateReceiver appStateReceiver;
    private RefreshReceiver refreshReceiver;
    private LifecycleCallbacks lifecycleCallbacks;

    /**
     * Receivers and outside callers reach the constants, the debug flag and the shared tracker
     * through this one object.
     */
    public static final InstanceAccess accessor;
    /**
     * Holds a default-constructed state until register replaces it, so every int field starts at 0
     * and every reference at null.
     */
    private ActivityState state = new ActivityState();

    public final ActivityState getState() {
        return this.state;
    }

    static {
        // Giving these 1 makes each pair read 0 versus 1, and the receivers' branches depend on
        // that split.
        stateNormal = 1;
        stateActive = 1;
        stateResumed = 1;
        accessor = new InstanceAccess(null);
        tag = ActivityTracker9.class.getSimpleName();
        stateNormal = 1;
        stateActive = 1;
        stateResumed = 1;
    }

    public static final String getTag() {
        return tag;
    }

    public static final boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static final int getStateIdle() {
        return stateIdle;
    }

    public static final int getStateNormal() {
        return stateNormal;
    }

    public static final int getStateSuspended() {
        return stateSuspended;
    }

    public static final int getStateActive() {
        return stateActive;
    }

    public static final int getStateForeground() {
        return stateForeground;
    }

    public static final int getStateResumed() {
        return stateResumed;
    }

    public static final Lazy<ActivityTracker9> getInstanceHolder() {
        return instanceHolder;
    }

    /**
     * Before register these three getters return null, 0 and 0L, and they return the same
     * fallbacks once the current record has expired.
     */
    public final String getCurrentActivityName() {
        return this.lifecycleCallbacks != null ? this.lifecycleCallbacks.getCurrentActivityName() : null;
    }

    public final int getCurrentActivityCount() {
        return this.lifecycleCallbacks != null ? this.lifecycleCallbacks.getCurrentActivityCount() : 0;
    }

    public final long getCurrentActivityTime() {
        return this.lifecycleCallbacks != null ? this.lifecycleCallbacks.getCurrentActivityTime() : 0L;
    }

    /**
     * Must run before any event reaches the tracker, and it discards any earlier snapshot.
     * Example: on an interactive device with Wi-Fi and no mobile data, stateCode becomes 0
     * (stateIdle), startCount 0 (stateSuspended) and destroyCount 1 (stateResumed), because the
     * last test needs both network available and mobile connected.
     */
    public final void register(Application application) {
        Checks.requireNotNull(application, StringDecoder.decode(""));
        this.state = new ActivityState();
        this.state.setStateCode(DeviceInfo2.isInteractive(application) ? stateIdle : stateNormal);
        this.state.setStartCount(NetworkChecks.isWifiConnected(application) ? stateSuspended : stateActive);
        this.state.setDestroyCount(NetworkChecks.isNetworkAvailable(application) && NetworkChecks.isMobileConnected(application) ? stateForeground : stateResumed);
        // Registered on the Application, these callbacks receive events for every activity in the
        // process, but only for events after this call.
        this.lifecycleCallbacks = new LifecycleCallbacks();
        application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        // Four actions share this receiver, which tells them apart in onReceive; the refresh
        // action gets its own receiver below.
        this.appStateReceiver = new AppStateReceiver();
        IntentFilter appStateFilter = new IntentFilter();
        appStateFilter.addAction(StringDecoder.decode(""));
        appStateFilter.addAction(StringDecoder.decode(""));
        appStateFilter.addAction(StringDecoder.decode(""));
        appStateFilter.addAction(StringDecoder.decode(""));
        application.registerReceiver(this.appStateReceiver, appStateFilter);
        this.refreshReceiver = new RefreshReceiver();
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction(StringDecoder.decode(""));
        application.registerReceiver(this.refreshReceiver, refreshFilter);
    }

    /**
     * Each apply method copies the snapshot, changes only its own fields, then publishes, so the
     * stored state stays as it was until publishState replaces it.
     */
    private final void applyStartCount(int startCount) {
        // Because copy() leaves the activity fields null and revision 0, each published state
        // carries only the activity set by that call.
        ActivityState s = this.state.copy();
        s.setStartCount(startCount);
        publishState(s);
    }

    private final void applyStateCode(int state) {
        ActivityState s = this.state.copy();
        s.setStateCode(state);
        publishState(s);
    }

    private final void applyDestroyCount(int destroyCount) {
        ActivityState s = this.state.copy();
        s.setDestroyCount(destroyCount);
        publishState(s);
    }

    /**
     * Stores activity.hashCode() as createCount so that a later pause or destroy of the same
     * instance can be matched by number. Example: resuming an instance with hash 42 after pausing
     * it (pauseCount 42) resets pauseCount to 0.
     */
    private final void applyResumed(Activity activity) {
        ActivityState s = this.state.copy();
        s.setCreateCount(activity.hashCode());
        s.setForegroundActivity(activity);
        // the resumed activity is the one last paused: clear the paused entry
        if (s.getCreateCount() == s.getPauseCount()) {
            s.setPauseCount(0);
            s.setPausedActivity(null);
        }
        publishState(s);
        // Written into the stored snapshot after publishing, so observers of this notification
        // still see the previous name, while the next copy() carries the new one forward.
        this.state.setActivityName(activity.getIntent().getStringExtra(StringDecoder.decode("")));
    }

    /**
     * Records the destroyed instance's hash in resumeCount and the instance in lastActivity;
     * unlike the resume case, it clears nothing.
     */
    private final void applyDestroyed(Activity activity) {
        ActivityState s = this.state.copy();
        s.setResumeCount(activity.hashCode());
        s.setLastActivity(activity);
        publishState(s);
    }

    /**
     * Saves the paused instance's hash so that the next applyResumed can tell whether the same
     * instance came back.
     */
    private final void applyPaused(Activity activity) {
        ActivityState s = this.state.copy();
        s.setPauseCount(activity.hashCode());
        s.setPausedActivity(activity);
        publishState(s);
    }

    /**
     * Copies createCount, the hash of the most recently resumed activity, into revision;
     * publishState stores a copy and copy() drops revision, so only the object handed to observers
     * keeps this value.
     */
    private final void applyRevision() {
        ActivityState s = this.state.copy();
        s.setRevision(s.getCreateCount());
        publishState(s);
    }

    /**
     * setChanged() must come first, because Observable.notifyObservers does nothing unless the
     * changed flag is set, and it clears the flag afterwards. Observers get the passed object
     * itself, while the tracker keeps a separate copy, and they are notified on the calling
     * thread.
     */
    private final void publishState(ActivityState state) {
        this.state = state.copy();
        this.setChanged();
        this.notifyObservers(state);
    }

    /**
     * These static methods let the inner callback and receiver classes reach a given tracker's
     * private apply methods; each passes its argument straight through.
     */
    public static final void dispatchStartCount(ActivityTracker9 receiver, int startCount) {
        receiver.applyStartCount(startCount);
    }

    public static final void dispatchStateCode(ActivityTracker9 receiver, int state) {
        receiver.applyStateCode(state);
    }

    public static final void dispatchDestroyCount(ActivityTracker9 receiver, int destroyCount) {
        receiver.applyDestroyCount(destroyCount);
    }

    public static final void dispatchResumed(ActivityTracker9 receiver, Activity activity) {
        receiver.applyResumed(activity);
    }

    public static final void dispatchDestroyed(ActivityTracker9 receiver, Activity activity) {
        receiver.applyDestroyed(activity);
    }

    public static final void dispatchPaused(ActivityTracker9 receiver, Activity activity) {
        receiver.applyPaused(activity);
    }

    public static final void dispatchRevision(ActivityTracker9 receiver) {
        receiver.applyRevision();
    }

    /**
     * Gives access to the tracker's constants, debug flag and shared instance; the receivers read
     * their state values through it.
     */
    public static final class InstanceAccess {
        private InstanceAccess() {
        }

        public final String getTag() {
            return ActivityTracker9.getTag();
        }

        public final boolean isDebugEnabled() {
            return ActivityTracker9.isDebugEnabled();
        }

        public final int getStateIdle() {
            return ActivityTracker9.getStateIdle();
        }

        public final int getStateNormal() {
            return ActivityTracker9.getStateNormal();
        }

        public final int getStateSuspended() {
            return ActivityTracker9.getStateSuspended();
        }

        public final int getStateActive() {
            return ActivityTracker9.getStateActive();
        }

        public final int getStateForeground() {
            return ActivityTracker9.getStateForeground();
        }

        public final int getStateResumed() {
            return ActivityTracker9.getStateResumed();
        }

        /**
         * The first call runs TrackerFactory.create(), and every later call returns that same
         * tracker.
         */
        public final ActivityTracker9 getInstance() {
            Lazy<ActivityTracker9> trackerHolder = ActivityTracker9.getInstanceHolder();
            KProperty property = InstanceAccess.delegates[0];
            return trackerHolder.getValue();
        }

        static final KProperty[] delegates = {Reflection.property(new ClassReference(Reflection.getOrCreateKotlinClass(InstanceAccess.class), StringDecoder.decode(""), StringDecoder.decode("")))};

        /**
         * The marker argument is not used; the static block passes null to build the accessor.
         */
        public InstanceAccess(ConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Snapshot of tracker state whose int fields hold two kinds of value: stateCode, startCount
     * and destroyCount take the 0/1 pair values, while createCount, pauseCount and resumeCount
     * hold activity hash codes, with 0 meaning none.
     */
    public class ActivityState {
        private int stateCode;
        private int startCount;
        private int destroyCount;
        private int createCount;
        private String activityName;
        private Activity foregroundActivity;
        private int pauseCount;
        private int resumeCount;
        private Activity pausedActivity;
        private Activity lastActivity;
        private int revision;

        public ActivityState() {
        }

        /**
         * The argument order differs from the field declaration order, and copy() passes values in
         * this order, so reordering these parameters would silently swap fields.
         */
        public ActivityState(int stateCode, int startCount, int createCount, String activityName, int resumeCount, int pauseCount, int destroyCount) {
            this.stateCode = stateCode;
            this.startCount = startCount;
            this.createCount = createCount;
            this.activityName = activityName;
            this.resumeCount = resumeCount;
            this.pauseCount = pauseCount;
            this.destroyCount = destroyCount;
        }

        public final int getStateCode() {
            return stateCode;
        }

        public final void setStateCode(int stateCode) {
            this.stateCode = stateCode;
        }

        public final int getStartCount() {
            return startCount;
        }

        public final void setStartCount(int startCount) {
            this.startCount = startCount;
        }

        public final int getDestroyCount() {
            return destroyCount;
        }

        public final void setDestroyCount(int destroyCount) {
            this.destroyCount = destroyCount;
        }

        public final int getCreateCount() {
            return createCount;
        }

        public final void setCreateCount(int createCount) {
            this.createCount = createCount;
        }

        public final String getActivityName() {
            return activityName;
        }

        public final void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public final Activity getForegroundActivity() {
            return foregroundActivity;
        }

        public final void setForegroundActivity(Activity foregroundActivity) {
            this.foregroundActivity = foregroundActivity;
        }

        public final int getPauseCount() {
            return pauseCount;
        }

        public final void setPauseCount(int pauseCount) {
            this.pauseCount = pauseCount;
        }

        public final int getResumeCount() {
            return resumeCount;
        }

        public final void setResumeCount(int resumeCount) {
            this.resumeCount = resumeCount;
        }

        public final void setPausedActivity(Activity pausedActivity) {
            this.pausedActivity = pausedActivity;
        }

        public final Activity getLastActivity() {
            return lastActivity;
        }

        public final void setLastActivity(Activity lastActivity) {
            this.lastActivity = lastActivity;
        }

        public final int getRevision() {
            return revision;
        }

        public final void setRevision(int revision) {
            this.revision = revision;
        }

        // activities and revision are not carried over
        public final ActivityState copy() {
            return new ActivityState(stateCode, startCount, createCount, activityName, resumeCount, pauseCount, destroyCount);
        }

        @Override
        public java.lang.String toString() {
            // Builds a one-line dump in which null activity references print as an empty string
            // rather than null.
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(""));
            sb.append(stateCode);
            sb.append(StringDecoder.decode(""));
            sb.append(startCount);
            sb.append(StringDecoder.decode(""));
            sb.append(createCount);
            sb.append(StringDecoder.decode(""));
            sb.append(this.foregroundActivity != null ? this.foregroundActivity.getClass().getSimpleName() : "");
            sb.append(StringDecoder.decode(""));
            sb.append(resumeCount);
            sb.append(StringDecoder.decode(""));
            sb.append(this.lastActivity != null ? this.lastActivity.getClass().getSimpleName() : "");
            sb.append(StringDecoder.decode(""));
            sb.append(pauseCount);
            sb.append(StringDecoder.decode(""));
            sb.append(this.pausedActivity != null ? this.pausedActivity.getClass().getSimpleName() : "");
            sb.append(StringDecoder.decode(""));
            sb.append(revision);
            sb.append(StringDecoder.decode(""));
            return sb.toString();
        }
    }

    /**
     * Forwards resume, pause and destroy to the tracker, and separately keeps currentRecord, a
     * chain of ActivityRecords that continues while each new start comes before the current record
     * expires.
     */
    final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private ActivityRecord currentRecord;

        /**
         * Each getter returns its fallback (null, 0 or 0L) when there is no record or the record
         * has expired.
         */
        public final String getCurrentActivityName() {
            return currentRecord != null && !currentRecord.isExpired() ? currentRecord != null ? currentRecord.getName() : null : null;
        }

        public final int getCurrentActivityCount() {
            return currentRecord != null && !currentRecord.isExpired() ? currentRecord != null ? currentRecord.getCount() : 0 : 0;
        }

        public final long getCurrentActivityTime() {
            return currentRecord != null && !currentRecord.isExpired() ? currentRecord != null ? currentRecord.getTime() : 0L : 0L;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Checks.requireNotNull(activity, StringDecoder.decode(""));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: A starts, giving a record named A with count 0; B then starts, giving a
            // record whose initialName is B but whose name and time still come from A, with count
            // 1. If B stops and more than 5000 passes before the next start, that start begins a
            // fresh record with count 0.
            Checks.requireNotNull(activity, StringDecoder.decode(""));
            // continue the current record unless it has expired
            if (currentRecord != null && !currentRecord.isExpired()) {
                // The record keeps the fully qualified class name, while the debug logs and
                // toString use the simple name.
                String name = activity.getClass().getName();
                Checks.checkNotNullExpression(name, StringDecoder.decode(""));
                currentRecord = new ActivityRecord(name, currentRecord);
            } else {
                String name = activity.getClass().getName();
                Checks.checkNotNullExpression(name, StringDecoder.decode(""));
                currentRecord = new ActivityRecord(name);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Checks.requireNotNull(activity, StringDecoder.decode(""));
            // Logs the simple class name together with the same hash code that goes into the
            // state.
            if (debugEnabled)
                Log.d(tag, StringDecoder.decode("") + activity.getClass().getSimpleName() + StringDecoder.decode("") + activity.hashCode());
            dispatchResumed(ActivityTracker9.this, activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Checks.requireNotNull(activity, StringDecoder.decode(""));
            dispatchPaused(ActivityTracker9.this, activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Checks.requireNotNull(activity, StringDecoder.decode(""));
            // Only a stop of the most recently started activity, the record's initialName, starts
            // the expiry clock; stops of earlier activities in the chain are ignored.
            if (currentRecord != null) {
                String name = activity.getClass().getName();
                Checks.checkNotNullExpression(name, StringDecoder.decode(""));
                currentRecord.markStopped(name);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Checks.requireNotNull(activity, StringDecoder.decode(""));
            if (debugEnabled)
                Log.d(tag, StringDecoder.decode("") + activity.getClass().getSimpleName() + StringDecoder.decode("") + activity.hashCode());
            dispatchDestroyed(ActivityTracker9.this, activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Checks.requireNotNull(activity, StringDecoder.decode(""));
        }

        /**
         * Everything except stoppedAt is fixed at creation: name and time stay those of the
         * chain's first activity, count grows by one for each continuing start, and initialName is
         * the activity that made this record.
         */
        final class ActivityRecord {
            private final long time;
            private final int count;
            private final java.lang.String name;
            private final java.lang.String initialName;
            private long stoppedAt = 0L;

            public ActivityRecord(java.lang.String name, ActivityRecord record) {
                Checks.requireNotNull(name, StringDecoder.decode(""));
                Checks.requireNotNull(record, StringDecoder.decode(""));
                this.initialName = name;
                this.name = record.name;
                this.time = record.time;
                this.count = 1 + record.count;
            }

            public ActivityRecord(java.lang.String name) {
                Checks.requireNotNull(name, StringDecoder.decode(""));
                this.initialName = name;
                this.name = name;
                this.time = Time.now();
                this.count = 0;
            }

            /**
             * Another stop of the same activity moves stoppedAt forward, which restarts the expiry
             * window.
             */
            public final void markStopped(java.lang.String name) {
                Checks.requireNotNull(name, StringDecoder.decode(""));
                if (Checks.areEqual(name, initialName))
                    stoppedAt = Time.now();
            }

            // a record expires five seconds after its activity stopped
            public final boolean isExpired() {
                // A stoppedAt of 0 means not stopped, so a record whose latest activity is still
                // running never expires.
                return stoppedAt > 0 && Time.now() - stoppedAt > 5000;
            }

            public final java.lang.String getName() {
                return name;
            }

            public final long getTime() {
                return time;
            }

            public final int getCount() {
                return count;
            }
        }

    }

    /**
     * Each case matches on the action's hash and then checks equals, because different strings can
     * share a hash; null or unknown actions leave the state unchanged.
     */
    final class AppStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Checks.requireNotNull(context, StringDecoder.decode(""));
            Checks.requireNotNull(intent, StringDecoder.decode(""));
            String action = intent.getAction();
            if (action != null)
                switch (action.hashCode()) {
                    case -2128145023:
                        if (action.equals(StringDecoder.decode(""))) {
                            if (accessor.isDebugEnabled())
                                Log.d(accessor.getTag(), StringDecoder.decode(""));
                            // Sets startCount to 1 (stateActive), then sets destroyCount to 0
                            // (stateForeground) when mobile data is connected; each dispatch
                            // publishes on its own, so observers may get two notifications.
                            dispatchStartCount(ActivityTracker9.this, accessor.getStateActive());
                            if (NetworkChecks.isMobileConnected(context))
                                dispatchDestroyCount(ActivityTracker9.this, accessor.getStateForeground());
                        }
                        break;
                    case -1454123155:
                        if (action.equals(StringDecoder.decode(""))) {
                            if (accessor.isDebugEnabled())
                                Log.d(accessor.getTag(), StringDecoder.decode(""));
                            // Sets startCount to 0 (stateSuspended), the same value register uses
                            // when Wi-Fi is connected.
                            dispatchStartCount(ActivityTracker9.this, accessor.getStateSuspended());
                        }
                        break;
                    case -1172645946:
                        if (action.equals(StringDecoder.decode(""))) {
                            if (accessor.isDebugEnabled()) {
                                String tag = accessor.getTag();
                                StringBuilder sb = new StringBuilder();
                                sb.append(StringDecoder.decode(""));
                                sb.append(StringDecoder.decode(intent.getBooleanExtra(StringDecoder.decode(""), false) ? "" : ""));
                                Log.d(tag, sb.toString());
                            }
                            // stateCode becomes 1 when the boolean extra is true, and 0 when it is
                            // false or absent.
                            dispatchStateCode(ActivityTracker9.this, intent.getBooleanExtra(StringDecoder.decode(""), false) ? accessor.getStateNormal() : accessor.getStateIdle());
                        }
                        break;
                    case 823795052:
                        if (action.equals(StringDecoder.decode(""))) {
                            // destroyCount becomes 1 (stateResumed), the value register uses when
                            // mobile data is not available.
                            dispatchDestroyCount(ActivityTracker9.this, accessor.getStateResumed());
                        }
                        break;
                }
        }
    }

    /**
     * Any broadcast matching its single registered action sets revision from the current
     * createCount; the intent's contents are not read.
     */
    final class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Checks.requireNotNull(context, StringDecoder.decode(""));
            Checks.requireNotNull(intent, StringDecoder.decode(""));
            if (accessor.isDebugEnabled())
                Log.d(accessor.getTag(), StringDecoder.decode(""));
            dispatchRevision(ActivityTracker9.this);
        }
    }

}
