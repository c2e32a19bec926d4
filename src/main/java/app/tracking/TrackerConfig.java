/*
 * Holds process-wide tracking settings in a single instance created by the first init call; later
 * init calls only update the debug flag passed to DebugLog. Construction sets up the activity
 * tracker, wraps it in a notifier, takes the app key from the process name and registers the log
 * provider with TrackerManager. The instance also keeps launch-source flags that decide the
 * reported launch type, and the session provider that other trackers read through getProvider.
 */
package app.tracking;

import android.app.Application;
import android.content.Context;

/**
 * Configuration manager for the tracking subsystem accessible globally
 */
public class TrackerConfig {

    private static TrackerConfig instance;
    private static boolean debugFlag;

    private Context context;
    private String appKey;
    /**
     * Milliseconds, so the default is 30 seconds.
     */
    private long sessionTimeout = 30 * 1000;
    private SessionProvider provider;
    private ActivityTracker10 notifier;
    private boolean resumed = false;
    private boolean pushLaunched = false;
    private boolean ongoingLaunched = false;
    private boolean notificationLaunched = false;
    private boolean outerPopupLaunched = false;
    private String referrer = null;
    private boolean debugEnabled = false;

    private TrackerConfig(Application application, SessionProvider provider) {
        this.context = application;
        // Must run before ActivityTracker7's instance is wrapped in the notifier two lines below.
        ActivityTracker7.init(application);
        this.provider = provider;
        this.notifier = new ActivityTracker10(ActivityTracker7.getInstance());
        this.appKey = ProcessName.getProcessName(application);
        initTracking();
    }

    public static void init(Application application, boolean debug, SessionProvider provider) {
        debugFlag = debug;
        if (instance == null) {
            instance = new TrackerConfig(application, provider);
        }
        DebugLog.setEnabled(debugFlag);
    }

    public static TrackerConfig getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public ActivityTracker10 getNotifier() {
        return notifier;
    }

    /**
     * Requires init first, because it reads the instance without the null check that getInstance
     * performs.
     */
    public static SessionProvider getProvider() {
        return instance.provider;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public Context getContext() {
        return context;
    }

    public LaunchType getLaunchType() {
        // The order sets the priority when several flags are set: ongoing notification, then push,
        // notification, outer popup and resume, with icon launch when none of them is set.
        if (ongoingLaunched) {
            return LaunchType.ONGOING_NOTIFICATION_LAUNCH;
        } else if (pushLaunched) {
            return LaunchType.PUSH_NOTIFICATION_LAUNCH;
        } else if (notificationLaunched) {
            return LaunchType.NOTIFICATION_LAUNCH;
        } else if (outerPopupLaunched) {
            return LaunchType.OUTER_POPUP_LAUNCH;
        } else if (resumed) {
            return LaunchType.RESUME;
        } else {
            return LaunchType.ICON_LAUNCH;
        }
    }

    public String getReferrer() {
        return referrer;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Clears every launch source and the referrer, so getLaunchType returns RESUME until a launch
     * flag is set again.
     */
    public void markResumed() {
        pushLaunched = false;
        notificationLaunched = false;
        ongoingLaunched = false;
        outerPopupLaunched = false;
        referrer = null;
        resumed = true;
    }

    public void setPushLaunched(boolean pushLaunched) {
        this.pushLaunched = pushLaunched;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    private void initTracking() {
        TrackerManager.instance.getInstance()
                .setConfig(new TrackerManager.TrackerBuilder(context)
                        .addItem(LogWidget.Companion.getProvider()));
        if (debugEnabled) {
            TrackerManager.instance.getInstance().flush();
        }
    }

    public void setSessionTimeout(long timeout) {
        this.sessionTimeout = timeout;
    }

    public long getSessionTimeout() {
        return sessionTimeout;
    }

    public long getSessionCount() {
        String key = StringDecoder.decode("");
        // A missing key reads as -1, so the first count is 0; a stored 4 gives 5.
        return PrefStore3.getDefault().getLong(key, -1L) + 1L;
    }

    public String getCurrentPageId() {
        return Tracker3.holder.getInstance().getPageId();
    }
}
