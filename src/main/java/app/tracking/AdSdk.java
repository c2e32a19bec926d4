/*
 * Process-wide holder for the SDK's shared state: application context, ad metadata, controller,
 * tracker, event reporter and weak references to the latest created and resumed activities. Every
 * field is static, so the single instance's getters and setters read and write the same values
 * from anywhere. The getters return null until initialize runs. initialize wires the controller,
 * crash handler, event reporter and activity lifecycle callbacks in that order. After that,
 * SdkActivityCallbacks keeps the two activity references current.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AdSdk {
    private static Context appContext;
    private static AdMeta config;
    private static AdController2 core;
    private static boolean debugMode;
    private static WeakReference<Activity> createdActivity;
    private static EventReporter eventBus;
    public static final AdSdk instance = new AdSdk();
    private static boolean privacyMode;
    private static EventTracker2 reporter;
    private static WeakReference<Activity> resumedActivity;
    private static boolean sdkReady;
    private static String sdkName;
    private static String sdkVersion;
    private static List<String> platformNames;
    private static String userId;

    private AdSdk() {
    }

    public final Context getAppContext() {
        return appContext;
    }

    public final String getSdkVersion() {
        return sdkVersion;
    }

    public final String getSdkName() {
        return sdkName;
    }

    public final boolean isSdkReady() {
        return sdkReady;
    }

    public final boolean isDebugMode() {
        return debugMode;
    }

    public final List<String> getPlatformNames() {
        return platformNames;
    }

    public final boolean isPrivacyMode() {
        return privacyMode;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String str) {
        userId = str;
    }

    public final AdMeta getConfig() {
        return config;
    }

    public final EventTracker2 getReporter() {
        return reporter;
    }

    public final AdController2 getCore() {
        return core;
    }

    public final EventReporter getEventBus() {
        return eventBus;
    }

    public final WeakReference<Activity> getCreatedActivity() {
        return createdActivity;
    }

    public final void setCreatedActivity(WeakReference<Activity> weakReference) {
        createdActivity = weakReference;
    }

    public final void setResumedActivity(WeakReference<Activity> weakReference) {
        resumedActivity = weakReference;
    }

    public final WeakReference<Activity> getResumedActivity() {
        return resumedActivity;
    }

    /**
     * Overload for callers without a SettingsStore: it checks the same five arguments and
     * delegates with a null store, which selects controller.initialize rather than
     * initializeWithConfig.
     */
    public final void initialize(AdController2 controller, Context context, Context hostContext, EventTracker2 tracker, AdMeta adMeta) {
        Preconditions.checkNotNullParameter(controller, StringDecoder.decode(""));
        Preconditions.checkNotNullParameter(context, StringDecoder.decode(""));
        Preconditions.checkNotNullParameter(hostContext, StringDecoder.decode(""));
        Preconditions.checkNotNullParameter(tracker, StringDecoder.decode(""));
        Preconditions.checkNotNullParameter(adMeta, StringDecoder.decode(""));
        initialize(controller, context, hostContext, null, tracker, adMeta);
    }

    public final void initialize(AdController2 controller, Context context, Context hostContext, SettingsStore settingsStore, EventTracker2 tracker, AdMeta adMeta) {
        Preconditions.checkNotNullParameter(controller, StringDecoder.decode(""));
        Preconditions.checkNotNullParameter(context, StringDecoder.decode(""));
        Preconditions.checkNotNullParameter(hostContext, StringDecoder.decode(""));
        Preconditions.checkNotNullParameter(tracker, StringDecoder.decode(""));
        Preconditions.checkNotNullParameter(adMeta, StringDecoder.decode(""));
        // Every AdEventType constant, in declaration order, goes to the controller as the list of
        // event types it handles.
        List list = (List) new ArrayList();
        for (AdEventType platform : AdEventType.values()) {
            list.add(platform);
        }
        // These statics are assigned before anything below can throw, so they stay set even if
        // initialization later ends in MissingServiceException.
        appContext = context;
        config = adMeta;
        reporter = tracker;
        core = controller;
        // Replaces the JVM-wide default uncaught-exception handler with one built from the context
        // and tracker.
        Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) new CrashReporter(context, tracker));
        // A supplied store takes the config-aware controller path, and null takes the plain
        // initialize.
        if (settingsStore != null) {
            controller.initializeWithConfig(context, hostContext, list, settingsStore, tracker, adMeta);
        } else {
            controller.initialize(context, hostContext, list, tracker, adMeta);
        }
        controller.setAdProvider((StringCallback) new AppEventsBridge());
        controller.setAdEventListener((ResultCallback) new ArmadaAdLauncher());
        // The reporter is built as a chain: init with the context, attach app info adapted from
        // the ad metadata, then a report listener. The object returned at the end of the chain is
        // what getEventBus later returns.
        eventBus = new EventReporterImpl().init(context).setAppInfo((AppInfo3) new AdConfigAdapter(adMeta)).setListener((ReportListener) new AdEventReporter2());
        new SettingsStore3().putFloat(StringDecoder.decode(""), 1.0f);
        // Lifecycle callbacks can only be registered on an Application, so the application context
        // is cast. An application context of another type would fail here with ClassCastException.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            Application application = (Application) applicationContext;
            ActivityTracker8.getInstance().init(application, null, (EventHandler2) new SdkEventListener());
            application.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) new SdkActivityCallbacks());
            return;
        }
        // Reached only when getApplicationContext returned null. In that case no activity tracking
        // or lifecycle callbacks are installed.
        throw new MissingServiceException(StringDecoder.decode(""));
    }
}
