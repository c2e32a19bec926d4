/*
 * Relays lifecycle callbacks from an ActivityTracker7 to a PageTracker3. The constructor registers
 * this object as a listener and creates the tracker. Resumed and paused callbacks are relayed at
 * once, and two public notify methods relay events that arrive as weak references. Created,
 * started and stopped callbacks are ignored.
 */
package app.tracking;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class ActivityTracker10 implements ActivityTracker7.ActivityListener {
    private ActivityTracker7 lifecycle;
    private ActivityLifecycleListener tracker;
    private Handler handler;

    public ActivityTracker10(ActivityTracker7 lifecycle) {
        this.lifecycle = lifecycle;
        this.lifecycle.addListener(this);
        this.tracker = new PageTracker3();
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreated(Activity activity) {
    }

    @Override
    public void onStarted(Activity activity) {
    }

    @Override
    public void onStopped(Activity activity) {
    }

    @Override
    public void onResumed(Activity activity) {
        // Reading the field into a local means the null check and the call see the same reference;
        // a resume is relayed as the tracker's onActivityCreated.
        ActivityLifecycleListener trackerPageRef = tracker;
        if (trackerPageRef != null) {
            trackerPageRef.onActivityCreated(activity);
        }
    }

    @Override
    public void onPaused(Activity activity) {
        ActivityLifecycleListener trackerPageRef = tracker;
        if (trackerPageRef != null) {
            trackerPageRef.onActivityStarted(activity);
        }
    }

    public void notifyStarted(WeakReference<Activity> activityRef) {
        Activity activity = activityRef.get();
        ActivityLifecycleListener trackerPageRef = tracker;
        if (trackerPageRef != null && activity != null) {
            trackerPageRef.onActivityResumed(activity);
        }
    }

    public void notifyCreatedDelayed(WeakReference<Activity> activityRef) {
        Activity activity = activityRef.get();
        if (tracker != null && activity != null) {
            // onActivityPaused runs 200 ms later on the main looper; the lambda holds the activity
            // itself rather than the weak reference.
            handler.postDelayed(() -> notifyStopped(activity),
                 200);
        }
    }

    /**
     * Only reached from the delayed post, which checked tracker for null when it was scheduled.
     */
    private void notifyStopped(Activity activity) {
        tracker.onActivityPaused(activity);
    }
}
