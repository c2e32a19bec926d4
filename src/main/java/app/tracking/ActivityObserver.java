/*
 * Adapts activity foreground and background callbacks onto an ActivityTracker10. Each callback
 * checks its two arguments and then passes only the WeakReference to the tracker, so the activity
 * is never held strongly through this class.
 */
package app.tracking;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityObserver implements ActivityListener {
    final ActivityTracker10 tracker;

    ActivityObserver(ActivityTracker10 tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityForeground(String activityName, WeakReference<Activity> activity) {
        Intrinsics.checkParameterIsNotNull(activityName, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(activity, StringDecoder.decode(""));
        // A null tracker turns both callbacks into no-ops once the argument checks have passed.
        if (this.tracker != null) {
            this.tracker.notifyStarted(activity);
        }

    }

    @Override
    public void onActivityBackground(String activityName, WeakReference<Activity> activity) {
        Intrinsics.checkParameterIsNotNull(activityName, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(activity, StringDecoder.decode(""));
        if (this.tracker != null) {
            this.tracker.notifyCreatedDelayed(activity);
        }

    }
}
