/*
 * Tracks whether the app is in the foreground by counting started activities, and reports the
 * changes to one optional listener. onActivityStarted raises the count and, if the app was marked
 * as in the background, clears that mark and calls onForeground. onActivityStopped lowers the
 * count and, when it reaches zero outside a configuration change, sets the mark and calls
 * onBackground. The other lifecycle callbacks only check their parameter.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 用于管理 App 状态的跟踪器。
 *
 */
public final class ActivityTracker6 implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onStart and onStop; a drop to zero is what signals the
     * background transition.
     */
    private int startedCount;
    /**
     * Starts false, so the first activity start of the process fires onStarted but not
     * onForeground.
     */
    private boolean inBackground;

    private Listener listener;

    public interface Listener {

        /**
         * 应用进入后台的回调。
         *
         * @param activity 进入后台时的当前活动 Activity。
         */
        void onBackground(Activity activity);

        /**
         * onActivityStarted 的回调。
         *
         * @param activity 当前开启的 Activity。
         */
        void onStarted(Activity activity);

        /**
         * 应用回到前台的回调。
         *
         * @param activity 回到前台时的当前活动 Activity。
         */
        void onForeground(Activity activity);
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Checks.checkParam(activity, StringDecoder.decode(""));

        if (listener != null) {
            // onStarted fires on every start, before the count changes and before any onForeground
            // call.
            listener.onStarted(activity);
        }

        this.startedCount++;

        // Example: stopping the last activity leaves the count at 0 and sets the mark; the next
        // start raises the count to 1 and fires onForeground once.
        if (inBackground) {
            inBackground = false;
            if (listener != null) {
                listener.onForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Checks.checkParam(activity, StringDecoder.decode(""));

        // The count is lowered before the comparison. A stop during recreation
        // (isChangingConfigurations) still lowers the count but does not set the mark or fire
        // onBackground.
        if (--startedCount == 0 && !activity.isChangingConfigurations()) {
            inBackground = true;
            if (listener != null) {
                listener.onBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Checks.checkParam(activity, StringDecoder.decode(""));

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Checks.checkParam(activity, StringDecoder.decode(""));

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Checks.checkParam(activity, StringDecoder.decode(""));

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Checks.checkParam(activity, StringDecoder.decode(""));

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Checks.checkParam(activity, StringDecoder.decode(""));

    }
}
