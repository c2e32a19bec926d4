/*
 * Keeps one process-wide tracker that receives the application's activity lifecycle callbacks and
 * passes created, started, resumed, paused and stopped events to each registered listener in the
 * order the listeners were added. init must run first; until then getInstance returns null, and
 * init registers the tracker with the Application once. While forwarding, it also remembers a key
 * for the most recently resumed activity and clears that key when the same activity is destroyed.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public class ActivityTracker7 implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned only by init, and stays null until init has been called.
     */
    private static ActivityTracker7 instance;

    private final LinkedList<ActivityListener> listeners;
    /**
     * Key of the last resumed activity, built by activityKey; null before any resume and after
     * that activity is destroyed.
     */
    private String currentActivityKey;

    public static ActivityTracker7 getInstance() {
        return instance;
    }

    /**
     * Removing the callbacks before adding them keeps this object registered at most once; a null
     * application leaves it unregistered, so listeners receive nothing.
     */
    private ActivityTracker7(Application application) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            application.registerActivityLifecycleCallbacks(this);
        }
        listeners = new LinkedList<ActivityListener>();
    }

    /**
     * Later calls do nothing, so the first Application passed in is the one whose activities are
     * tracked.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new ActivityTracker7(application);
        }
    }

    /**
     * The shown code offers no way to remove a listener, and adding the same listener twice makes
     * it receive each event twice.
     */
    public void addListener(ActivityListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public interface ActivityListener {
        void onPaused(Activity activity);
        void onStarted(Activity activity);
        void onStopped(Activity activity);
        void onResumed(Activity activity);
        void onCreated(Activity activity);
    }

    /**
     * The key is replaced only when it differs from the stored one, and this happens before the
     * listeners are called.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        String key = activityKey(activity);
        if (!key.equals(currentActivityKey)) {
            currentActivityKey = key;
        }
        for (ActivityListener listener : listeners) {
            listener.onResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityListener listener : listeners) {
            listener.onPaused(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        for (ActivityListener listener : listeners) {
            listener.onCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityListener listener : listeners) {
            listener.onStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityListener listener : listeners) {
            listener.onStopped(activity);
        }
    }

    /**
     * Clears the key only when the destroyed activity is the one last resumed: if A resumes, then
     * B resumes, then A is destroyed, B's key stays. No listener is called for destruction.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        String key = activityKey(activity);
        if (key.equals(currentActivityKey)) {
            currentActivityKey = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // No-op
    }

    /**
     * Class name followed by hashCode, so two live instances of one activity class normally get
     * different keys.
     */
    private String activityKey(Activity activity) {
        return activity.getClass().getName() + activity.hashCode();
    }
}
