/*
 * Forwards activity lifecycle callbacks to an EventTracker as lifecycle events, and pairs each
 * pause with a DebounceTimer: a pause schedules the timer and a resume cancels it. Create, destroy
 * and save-state callbacks are ignored.
 */
package app.tracking;

import android.app.Activity;
import android.os.Bundle;

class ActivityLifecycleAdapter extends ActivityTracker3.LifecycleListener {
    private final DebounceTimer debouncer;
    private final EventTracker tracker;

    @Override
    public void onCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onDestroyed(Activity activity) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
    }

    public ActivityLifecycleAdapter(EventTracker eventTracker, DebounceTimer debounceTimer) {
        this.tracker = eventTracker;
        this.debouncer = debounceTimer;
    }

    @Override
    public void onResumed(Activity activity) {
        this.tracker.trackLifecycle(activity, AdCallbacks.EventType.RESUME);
        // Cancelling on resume means a pause that is quickly followed by a resume never lets the
        // scheduled timer fire.
        this.debouncer.cancel();
    }

    @Override
    public void onStarted(Activity activity) {
        this.tracker.trackLifecycle(activity, AdCallbacks.EventType.START);
    }

    @Override
    public void onPaused(Activity activity) {
        this.tracker.trackLifecycle(activity, AdCallbacks.EventType.PAUSE);
        this.debouncer.schedule();
    }

    @Override
    public void onStopped(Activity activity) {
        this.tracker.trackLifecycle(activity, AdCallbacks.EventType.STOP);
    }
}
