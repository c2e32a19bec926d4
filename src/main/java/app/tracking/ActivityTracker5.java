/*
 * Keeps weak references to the activities passed to trackActivity, so callers can count the live
 * ones without keeping them from being collected. Each tracked activity goes into two
 * copy-on-write lists. allActivities is only ever added to here. activities is rebuilt by
 * pruneDeadActivities with just the entries whose referents are still reachable. scheduleCleanup
 * prunes at once; when the ad manager reports it is initialized, it also posts a
 * garbage-collection request after one second and a prune-and-log pass after five seconds on the
 * main looper. cancelPendingTasks withdraws both posts, and the one shared instance is built
 * during class initialization.
 */
package app.tracking;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityTracker5 {
    /**
     * Bound to the main looper, so both delayed runnables run on the UI thread whichever thread
     * calls scheduleCleanup.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<WeakReference<Activity>> allActivities = new CopyOnWriteArrayList();
    /**
     * Not final because pruneDeadActivities swaps in a fresh list instead of removing entries;
     * every loop here reads this field again on each access.
     */
    private CopyOnWriteArrayList<WeakReference<Activity>> activities = new CopyOnWriteArrayList();
    /**
     * Held in a field so handler.removeCallbacks can match the exact object that was posted.
     */
    private final Runnable cleanupRunnable = new Runnable() {
        public final void run() {
            ActivityTracker5.runCleanup(ActivityTracker5.this);
        }
    };
    private final Runnable gcTask = (Runnable) GcRunnable.INSTANCE;
    public static final ActivityTracker5.Companion Companion = new ActivityTracker5.Companion((ConstructorMarker) null);
    private static final String TAG;
    private static ActivityTracker5 sInstance;
    private static final ActivityTracker5 INSTANCE;

    public ActivityTracker5() {
        this.init();
    }

    public final int getActivityCount() {
        int activeCount = 0;
        int length = ((Collection) this.activities).size();

        // The size is read once, but the field is read again on every pass. If a prune swaps in a
        // shorter list meanwhile, get runs past its end and the catch skips that index. Example: a
        // size of 3 is read, then the list is replaced by one holding 1 entry; indexes 1 and 2 are
        // skipped, so the count may come out low but the call does not throw.
        for (int i = 0; i < length; ++i) {
            try {
                WeakReference ref = (WeakReference) this.activities.get(i);
                Activity activity = (Activity) ref.get();
                if (activity != null) {
                    ++activeCount;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }

        return activeCount;
    }

    /**
     * removeCallbacks drops every pending post of each runnable, so this also undoes several
     * stacked scheduleCleanup calls.
     */
    public final void cancelPendingTasks() {
        this.handler.removeCallbacks(this.gcTask);
        this.handler.removeCallbacks(this.cleanupRunnable);
    }

    /**
     * Pruning happens at once on every call, but the delayed work is queued only while the ad
     * manager reports it is initialized. Handler does not merge repeated posts, so two calls
     * inside the delay queue two collections and two cleanup passes.
     */
    public final void scheduleCleanup() {
        this.pruneDeadActivities();
        AdManager2 adManager = AdManager2.Companion.getInstance();
        if (adManager.isInitialized()) {
            this.handler.postDelayed(this.gcTask, 1000L);
            this.handler.postDelayed(this.cleanupRunnable, 5000L);
        }

    }

    /**
     * The same WeakReference object goes into both lists, so a collected activity reads as null in
     * each. Tracking one activity twice adds two entries, and getActivityCount then counts it
     * twice.
     */
    public final void trackActivity(Activity activity) {
        Checks.checkNotNullParameter(activity, StringDecoder.decode(""));
        WeakReference ref = new WeakReference(activity);
        this.allActivities.add(ref);
        this.activities.add(ref);
        AdManager2 adManager = AdManager2.Companion.getInstance();
        if (adManager.isInitialized()) {
            Logger4 logger = Logger4.instance;
            String tag = TAG;
            Object[] args = new Object[]{activity, ref};
            String message = String.format(StringDecoder.decode(""), Arrays.copyOf(args, args.length));
            Checks.checkNotNullExpressionValue(message, StringDecoder.decode(""));
            logger.debug(tag, message);
        }

    }

    /**
     * Collects the live entries into a new list and replaces the field in one assignment, so the
     * list being iterated is never changed. An entry whose referent is gone is dropped and, when
     * the ad manager is initialized, logged.
     */
    private final void pruneDeadActivities() {
        CopyOnWriteArrayList newActivities = new CopyOnWriteArrayList();
        int length = ((Collection) this.activities).size();

        for (int i = 0; i < length; ++i) {
            WeakReference entry = (WeakReference) this.activities.get(i);
            if (((Activity) entry.get()) != null) {
                newActivities.add(entry);
            } else {
                AdManager2 adManager = AdManager2.Companion.getInstance();
                if (adManager.isInitialized()) {
                    Logger4 logger = Logger4.instance;
                    String tag = TAG;
                    Object[] args = new Object[]{entry};
                    String message = String.format(StringDecoder.decode(""), Arrays.copyOf(args, args.length));
                    Checks.checkNotNullExpressionValue(message, StringDecoder.decode(""));
                    logger.debug(tag, message);
                }
            }
        }

        this.activities = newActivities;
    }

    /**
     * Reached through cleanupRunnable five seconds after scheduleCleanup. It prunes first, so the
     * logged indexes are positions in the pruned list, then logs each live activity with its
     * index, simple class name and the object itself between two fixed log lines. An activity
     * collected between the prune and the loop is skipped by the null check.
     */
    private final void dumpActivities() {
        this.pruneDeadActivities();
        Logger4.instance.debug(TAG, StringDecoder.decode(""));
        int length = ((Collection) this.activities).size();

        Object logger;
        int i;
        for (i = 0; i < length; ++i) {
            WeakReference ref = (WeakReference) this.activities.get(i);
            Activity activity = (Activity) ref.get();
            if (activity != null) {
                logger = Logger4.instance;
                String tag = TAG;
                Object[] args = new Object[]{i, activity.getClass().getSimpleName(), activity};
                String message = String.format(StringDecoder.decode(""), Arrays.copyOf(args, args.length));
                Checks.checkNotNullExpressionValue(message, StringDecoder.decode(""));
                ((Logger4) logger).debug(tag, message);
            }
        }

        Logger4.instance.debug(TAG, StringDecoder.decode(""));
    }

    /**
     * Empty; the constructor calls it, so anything added here would run while the static
     * initializer builds the shared instance.
     */
    private final void init() {
    }

    static {
        // TAG is assigned before the instance is created, so code run by the constructor can
        // already log with it. sInstance has no initializer and nothing sets it before this point,
        // so on this path the check finds it null and builds the instance.
        String simpleName = ActivityTracker5.class.getSimpleName();
        Checks.checkNotNullExpressionValue(simpleName, StringDecoder.decode(""));
        TAG = simpleName;
        ActivityTracker5 instance = sInstance;
        if (instance == null) {
            synchronized (ActivityTracker5.Companion) {
                instance = sInstance;
                if (instance == null) {
                    instance = new ActivityTracker5();
                    sInstance = instance;
                }
            }
        }

        INSTANCE = instance;
    }

    public static final class Companion {
        public final ActivityTracker5 getInstance() {
            return ActivityTracker5.getInstance();
        }

        private Companion() {
        }

        public Companion(ConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Returns the instance created by the static initializer, which is non-null once class
     * initialization has finished.
     */
    public static final ActivityTracker5 getInstance() {
        return INSTANCE;
    }

    /**
     * Static entry that lets the anonymous cleanupRunnable reach the private dumpActivities.
     */
    public static final void runCleanup(ActivityTracker5 tracker) {
        tracker.dumpActivities();
    }
}
