package app.tracking;

import android.app.Activity;

/**
 * Listener interface for activity lifecycle events.
 * Provides callbacks for activity state changes.
 */
public interface ActivityLifecycleListener {
    /**
     * Called when an activity is created.
     *
     * @param activity The activity that was created
     */
    void onActivityCreated(Activity activity);

    /**
     * Called when an activity is started.
     *
     * @param activity The activity that was started
     */
    void onActivityStarted(Activity activity);

    /**
     * Called when an activity is resumed.
     *
     * @param activity The activity that was resumed
     */
    void onActivityResumed(Activity activity);

    /**
     * Called when an activity is paused.
     *
     * @param activity The activity that was paused
     */
    void onActivityPaused(Activity activity);

}
