/*
 * Tracks whether a splash-type activity is on screen and, while it is, turns one broadcast action
 * into an analytics event. The static block creates a single tracker, which getInstance and
 * Companion.getInstance return. init must be called with the Application before anything is
 * tracked: it creates the ForegroundTracker, registers it for activity lifecycle callbacks and
 * registers a BroadcastHandler. The handler reads the foreground flag through getLifecycleTracker,
 * so it ignores broadcasts that arrive while no SplashBaseActivity subclass is between resume and
 * stop.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class ActivityTracker2 {
    private static volatile ActivityTracker2 instance;
    /**
     * The tracker returned by getInstance, assigned by the static block when the class loads.
     */
    private static ActivityTracker2 sInstance;

    /**
     * Static holder whose getInstance forwards to the class-level getInstance.
     */
    public static final Companion Companion = new Companion(null);
    private static final String TAG = ActivityTracker2.class.getSimpleName();

    /**
     * Inner, non-static class, so each handler reads the lifecycleTracker of the tracker that
     * created it in init.
     */
    public final class BroadcastHandler extends BroadcastReceiver {
        private final String extraKey = StringDecoder.decode("");

        @Override
        public void onReceive(Context context, Intent intent) {
            Checks.checkParameter(context, StringDecoder.decode(""));
            Checks.checkParameter(intent, StringDecoder.decode(""));
            String action = intent.getAction();
            ActivityTracker2.ForegroundTracker lifecycleTracker = ActivityTracker2.getLifecycleTracker(ActivityTracker2.this);
            // The null check runs before isForeground. The action must also equal one decoded
            // name, so other broadcasts are dropped.
            if (lifecycleTracker != null && lifecycleTracker.isForeground() && Checks.areEqual((Object) StringDecoder.decode(""), (Object) action)) {
                String stringExtra = intent.getStringExtra(this.extraKey);
                Map<String, Object> hashMap = new HashMap();
                String str = this.extraKey;
                // A missing extra is stored as an empty string, so the map always carries exactly
                // one entry under extraKey.
                if (stringExtra == null) {
                    stringExtra = "";
                }
                hashMap.put(str, stringExtra);
                // Sends that one-entry map to the analytics service under a fixed event name.
                SdkHost.ServiceHub.getAnalytics().trackMap(StringDecoder.decode(""), hashMap);
            }
        }
    }

    /**
     * Only resume and stop change the flag; the other callbacks only check their argument.
     * isAssignableFrom matches SplashBaseActivity itself and any subclass.
     */
    public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        private boolean foreground;

        public final boolean isForeground() {
            return this.foreground;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            Checks.checkParameter(activity, StringDecoder.decode(""));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Checks.checkParameter(activity, StringDecoder.decode(""));
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Checks.checkParameter(activity, StringDecoder.decode(""));
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Checks.checkParameter(activity, StringDecoder.decode(""));
            // Example: a SplashBaseActivity subclass resumes and foreground becomes true. A
            // different activity resuming leaves the flag unchanged.
            if (SplashBaseActivity.class.isAssignableFrom(activity.getClass())) {
                this.foreground = true;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            Checks.checkParameter(activity, StringDecoder.decode(""));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Checks.checkParameter(activity, StringDecoder.decode(""));
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Checks.checkParameter(activity, StringDecoder.decode(""));
            // The flag is cleared on stop, not on pause, so it stays true while the splash
            // activity is only paused.
            if (SplashBaseActivity.class.isAssignableFrom(activity.getClass())) {
                this.foreground = false;
            }
        }
    }

    /**
     * Null until init runs.
     */
    private ForegroundTracker lifecycleTracker;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ActivityTracker2 getInstance() {
            return ActivityTracker2.getInstance();
        }
    }

    public static final ActivityTracker2 getInstance() {
        return sInstance;
    }

    /**
     * Each call registers another callback and receiver and replaces lifecycleTracker, so a second
     * call leaves the first callback's flag unread.
     */
    public final void init(Application application) {
        Checks.checkParameter(application, StringDecoder.decode(""));
        this.lifecycleTracker = new ForegroundTracker();
        application.registerActivityLifecycleCallbacks(this.lifecycleTracker);
        // The receiver is registered on the Application and filtered to a single action.
        application.registerReceiver(new BroadcastHandler(), new IntentFilter(StringDecoder.decode("")));
    }

    /**
     * Static accessor that BroadcastHandler uses to reach the outer tracker's field.
     */
    public static final ForegroundTracker getLifecycleTracker(ActivityTracker2 activityTracker) {
        return activityTracker.lifecycleTracker;
    }

    // Creates the shared instance when the class is loaded.
    static {
        // Static fields initialize in textual order, so Companion is already set when it is used
        // as the lock below.
        ActivityTracker2 activityTracker = instance;
        if (activityTracker == null) {
            synchronized (Companion) {
                activityTracker = instance;
                if (activityTracker == null) {
                    activityTracker = new ActivityTracker2();
                    sInstance = activityTracker;
                }
            }
        }
        sInstance = activityTracker;
    }

    /**
     * Private, so the static block is the only place a tracker is built.
     */
    private ActivityTracker2() {
    }
}
