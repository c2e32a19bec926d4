package app.tracking;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The service hub: the application and the SDK's services, which register themselves here when the
 * application starts them. {@code INSTANCE} answers the app's side, {@code Companion} (also spelled
 * {@code companion}, {@code ServiceHub}, {@code serviceHub}) the SDK's side; both read the same state.
 */
public final class SdkHost {
    public static final SdkHost INSTANCE = new SdkHost();
    public static final Companion Companion = new Companion();
    public static final Companion companion = Companion;
    public static final Companion ServiceHub = Companion;
    public static final Companion serviceHub = Companion;

    private static final String TAG = "SdkHost";
    private static final String PERSONALIZED = "personalized_ads";
    private static Application application;
    private static StatusProvider privacyManager;
    private static final DeviceComponent deviceComponent = new DeviceComponent();
    private static String pushToken;
    private static CallbackProvider callbackProvider;
    private static MaterialListener pushHandler;
    private static AdEventLogger tracker;
    private static AdManager4 adManager;
    private static AnalyticsState state = AnalyticsState.NONE;
    private static SDKConfig remoteConfig = new SDKConfig();
    private static PushApi abTestManager;
    private static ResultCallback3 navigator;
    private static ServiceApi serviceApi;
    private static TimerObserver session;
    private static HttpSender httpSender;
    private static DeferredLinkFetcher deepLink;
    private static TargetsListener routeListener;
    private static String lastRequestTag;
    private static MaterialRegistry registry;

    private SdkHost() {
    }

    /** Set up by the application before it starts the services. */
    public void init(Application app) {
        application = app;
    }

    public Application getApplication() {
        return application;
    }

    public boolean isDebug() {
        return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isLogEnabled() {
        return isDebug();
    }

    public StatusProvider getPrivacyManager() {
        return privacyManager;
    }

    public DeviceComponent getDeviceComponent() {
        return deviceComponent;
    }

    /** The ad material manager (AdCacheManager), which the Unity bridge drives. */
    public AdManager4 getMaterialManager() {
        return adManager;
    }

    public SDKConfig getRemoteConfig() {
        return remoteConfig;
    }

    /** The data region (RegionHelper); its name stands for the materials' channel where no other is set. */
    public Region getRegion() {
        return RegionHelper.detectRegion(true);
    }

    /** The splash registry's release: the privacy manager's first-open event. */
    public void trackFirstOpen() {
        if (privacyManager != null) {
            privacyManager.getItem(StringDecoder.decode("")).trackFirstOpen();
        }
    }

    /** The page tracker's events, handed to the event tracker once one is registered. */
    public SdkHost getReporter() {
        return this;
    }

    public void report(String event, String category, Map<String, Object> params) {
        if (tracker != null) {
            tracker.logEvent(event, category, params);
        }
    }

    /** The A/B test engine (PushManager), which the Unity bridge asks. */
    public PushApi getAbTestManager() {
        return abTestManager;
    }

    /** The app side's events (the privacy listener's, the push side's), handed to the event tracker. */
    public SdkHost getEventTracker() {
        return this;
    }

    public void trackEvent(String event, Map<String, ?> params) {
        if (tracker != null) {
            tracker.logEvent(event, new HashMap<String, Object>(params));
        }
    }

    public void trackEvent(String event, String category, String value) {
        if (tracker != null) {
            tracker.logEvent(event, category, value);
        }
    }

    public void trackEvent(String event, String category, Map<String, ?> params) {
        if (tracker != null) {
            tracker.logEvent(event, category, new HashMap<String, Object>(params));
        }
    }

    /** An ad's load status (Utils: failed, unavailable, pending), reported as a failed load. */
    public void recordStatus(int adId, String status) {
        if (tracker != null) {
            tracker.reportLoadFail(adId, status);
        }
    }

    /** Unity's daily-active record: the tracker is started, then the screen is recorded. */
    public void ensureReady() {
        if (tracker != null) {
            tracker.start();
        }
    }

    public void openRecord(String screen) {
        if (tracker != null) {
            tracker.onScreen(screen);
        }
    }

    /** What the privacy manager's listener (AnalyticsBridge2) reads and sets on the app's analytics side. */
    public SdkHost getAnalytics() {
        return this;
    }

    /** Whether ads may be personalised, recorded with the user's properties. */
    public void setPersonalized(boolean value) {
        if (tracker != null) {
            tracker.logLocal(PERSONALIZED, value);
        }
    }

    public String getUserId() {
        return DeviceIdProvider.getDeviceId(application);
    }

    /** The terms, privacy policy and support addresses (res/values/strings.xml); one set serves every region. */
    public LocaleUrls getPrimaryConfig() {
        return new LocaleUrls() {
            @Override
            public String getPrivacyPolicyUrl() {
                return application.getString(R.string.privacy_policy_url);
            }

            @Override
            public String getUserAgreementUrl() {
                return application.getString(R.string.user_agreement_url);
            }

            @Override
            public String getSupportUrl() {
                return application.getString(R.string.support_url);
            }
        };
    }

    public LocaleUrls getSecondaryConfig() {
        return getPrimaryConfig();
    }

    public void log(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();
        public static final Companion ServiceHub = INSTANCE;
        public static final Companion serviceHub = INSTANCE;

        private Companion() {
        }

        public Application getApplication() {
            return application;
        }

        public Context getContext() {
            return application;
        }

        public Context getAppContext() {
            return application;
        }

        public boolean isDebug() {
            return SdkHost.INSTANCE.isDebug();
        }

        public boolean isDebugBuild() {
            return SdkHost.INSTANCE.isDebug();
        }

        public void setMaterialManager(StatusProvider manager) {
            privacyManager = manager;
        }

        /** The splash and resume materials (SplashPolicy), which register through Host. */
        public MaterialRegistry getServices() {
            return registry;
        }

        /** The splash screen's timing events, handed to the event tracker. */
        public Companion getAnalytics() {
            return this;
        }

        public void trackMap(String event, Map<String, Object> params) {
            if (tracker != null) {
                tracker.logEvent(event, params);
            }
        }

        public void track(String event, String value) {
            if (tracker != null) {
                tracker.logEvent(event, value);
            }
        }

        /** The crash reporter's events (CrashReporter3). */
        public void trackValues(String event, String category, Map<String, Object> params) {
            if (tracker != null) {
                tracker.logEvent(event, category, params);
            }
        }

        /** Crash reports are usage data: they follow the data-collection consent. */
        public boolean isCrashReportingEnabled() {
            return application != null && PrivacyManager.Companion.getInstance(application).isDpCollectEnabled();
        }

        /** The remote config (RemoteConfigStore loads it); each name the code reads it by. */
        public SDKConfig getRemoteConfig() {
            return remoteConfig;
        }

        public SDKConfig getRemote() {
            return remoteConfig;
        }

        public SDKConfig getConfig() {
            return remoteConfig;
        }

        public SDKConfig getFeatureConfig() {
            return remoteConfig;
        }

        public void setRemoteConfig(SDKConfig config) {
            remoteConfig = config;
        }

        public void setPushApi(PushApi api) {
            abTestManager = api;
        }

        public PushApi getExperiments() {
            return abTestManager;
        }

        /** The event tracker (AdManager3): game and ad-funnel events. */
        public void register(AdEventLogger logger) {
            tracker = logger;
        }

        public AdEventLogger getTracker() {
            return tracker;
        }

        /** The application's context, which ActivationManager reads the activation token with. */
        public Context getHubName() {
            return application;
        }

        public AdManager4 getAdManager() {
            return adManager;
        }

        public String getSessionId() {
            return SessionTracker.instance.getSessionId();
        }

        public AnalyticsState getState() {
            return state;
        }

        /** Set once activation has answered; the ad side waiting on it is told whether it may load. */
        public void setState(AnalyticsState value) {
            state = value;
            ServiceLocatorInitializer.hub.notifyListeners();
        }

        /** Opens web pages in a custom tab (CustomTabsHelper): {@code onSuccess(url)}. */
        public void registerCallback(ResultCallback3 callback) {
            navigator = callback;
        }

        public ResultCallback3 getNavigator() {
            return navigator;
        }

        /** The app's lifecycle and screen-time service (ActivityTimer): foreground/background listeners, session id. */
        public void register(ServiceApi api) {
            serviceApi = api;
        }

        public ServiceApi getServiceApi() {
            return serviceApi;
        }

        /** The session timer (SessionTracker4): Analytics reads its name as the referrer, AdManager3 stops it on return. */
        public void registerObserver(TimerObserver observer) {
            session = observer;
        }

        public TimerObserver getSession() {
            return session;
        }

        /** The SDK's app key: the remote config's app id. */
        public String getAppKey() {
            return remoteConfig.getAppId();
        }

        /** The secret the activation requests carry (AppInfoProvider's): the device's UUID. */
        public String getAppSecret() {
            return DeviceIdProvider.getUuid(application);
        }

        public void log(String msg) {
            SdkHost.INSTANCE.log(TAG, msg);
        }

        public void log(String tag, String msg) {
            SdkHost.INSTANCE.log(tag, msg);
        }

        public void logDebug(String msg) {
            SdkHost.INSTANCE.log(TAG, msg);
        }

        public void logWithTag(String tag, String msg) {
            SdkHost.INSTANCE.log(tag, msg);
        }

        public void logValue(String tag, Object value) {
            SdkHost.INSTANCE.log(tag, String.valueOf(value));
        }

        public void logInfo(String msg) {
            Log.i(TAG, msg);
        }

        public void logInfo(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void logWarning(String msg) {
            Log.w(TAG, msg);
        }

        public void logWarning(String tag, String msg) {
            Log.w(tag, msg);
        }

        /** The push token (the FCM id) that the launch activity hands in. */
        public void setPushToken(String token) {
            pushToken = token;
        }

        public String getPushToken() {
            return pushToken;
        }

        /** The push handler (PushManager2), which registers itself through Host. */
        public MaterialListener getPushHandler() {
            return pushHandler;
        }

        /** Where the app's callback for shown notifications is kept (PushRegistry). */
        public void setCallbackProvider(CallbackProvider provider) {
            callbackProvider = provider;
        }

        public CallbackProvider getCallbackProvider() {
            return callbackProvider;
        }

        /** Activation's events go to the tracker, once one is registered. */
        public Companion getEventReporter() {
            return this;
        }

        public void report(String event, String value) {
            if (tracker != null) {
                tracker.logEvent(event, value);
            }
        }

        public void reportParams(String event, Map<String, Object> params) {
            if (tracker != null) {
                tracker.logEvent(event, params);
            }
        }

        /** The activation token: the user's identity towards the SDK's servers (A/B, SSP, Unity). */
        public String getToken() {
            return ActivationManager.INSTANCE.getToken(application);
        }

        public String getStoredToken() {
            return getToken();
        }

        public String getChannelCode() {
            return getChannel();
        }

        /** The SDK side's events (Utils), handed to the event tracker. */
        public SdkHost getEventTracker() {
            return SdkHost.INSTANCE;
        }

        /** The app's channel: a setting, else the resource named after its key (SettingsManager). */
        public String getChannel() {
            return SettingsManager.FACTORY.getInstance().readString(SettingsManager.channelKey, "");
        }

        public String getDeviceId() {
            return DeviceIdProvider.getDeviceId(application);
        }

        public String getVersionName() {
            return ProcessUtil.INSTANCE.getVersionName(application);
        }

        /** The deep link handler (DeferredLinkFetcher), which registers itself. */
        public void setDeferredLinkFetcher(DeferredLinkFetcher fetcher) {
            deepLink = fetcher;
        }

        public DeferredLinkFetcher getDeepLink() {
            return deepLink;
        }

        /** The SDK's HTTP client (ApiClient2), which registers itself. */
        public void setHttpSender(HttpSender sender) {
            httpSender = sender;
        }

        public HttpSender getHttpSender() {
            return httpSender;
        }

        /** What ApiClient2 sends last (for the log). */
        public void setLastRequestTag(String tag) {
            lastRequestTag = tag;
            log(tag);
        }

        /** The value of ApiClient2's authorization header: the activation token. */
        public String getDefaultEndpoint() {
            return SettingsManager.FACTORY.getInstance().getStringFor(PrefKey.ACTIVATE_TOKEN);
        }
    }

    /** Where the push handler registers itself. */
    public static final class Host {
        public static final Host INSTANCE = new Host();

        private Host() {
        }

        public void setMaterialListener(MaterialListener listener) {
            pushHandler = listener;
        }

        public void setRegistry(MaterialRegistry value) {
            registry = value;
        }
    }

    public enum AnalyticsState {
        NONE, COMPLETE
    }

    public interface ActionListener {
        void onAvailable();

        void onUnavailable();
    }

    /** Where the ad manager registers itself and where callers wait for the SDK to be ready. */
    public static final class ServiceLocatorInitializer {
        public static final ServiceLocatorInitializer hub = new ServiceLocatorInitializer();
        private final java.util.List<ActionListener> listeners = new java.util.ArrayList<>();

        private ServiceLocatorInitializer() {
        }

        public void setAdManager(AdManager4 manager) {
            adManager = manager;
        }

        public synchronized void addActionListener(ActionListener listener) {
            if (state == AnalyticsState.COMPLETE) {
                listener.onAvailable();
                return;
            }
            listeners.add(listener);
        }

        synchronized void notifyListeners() {
            boolean ready = state != AnalyticsState.NONE;
            for (ActionListener listener : listeners) {
                if (ready) {
                    listener.onAvailable();
                } else {
                    listener.onUnavailable();
                }
            }
            listeners.clear();
        }
    }

    public HttpSender getHttpClient() {
        return httpSender;
    }

    /** The channel code and the activation token, as the web pages' JS interface reads them. */
    public static String getChannelCode() {
        return Companion.getChannelCode();
    }

    public static String getWwkkToken() {
        return Companion.getToken();
    }

    /** The app side's tracker calls, handed to the event tracker once one is registered. */
    public SdkHost getTracker() {
        return this;
    }

    public void setProperty(String key, String value) {
        if (tracker != null) {
            tracker.logLocal(key, value);
        }
    }

    public void record(String event, Map<String, Object> data) {
        if (tracker != null) {
            tracker.logLocal(event, data);
        }
    }

    public void track(String event, Map<String, Object> data) {
        if (tracker != null) {
            tracker.logEvent(event, data);
        }
    }

    public void flush() {
        if (tracker != null) {
            tracker.flush();
        }
    }

    /** The SDK's version (hidden). */
    public String getSdkVersion() {
        return StringDecoder.decode("");
    }

    /** The deep link router's events, handed to the event tracker. */
    public SdkHost getEventCallback() {
        return this;
    }

    public void onEvent(String event, Map<String, Object> params) {
        if (tracker != null) {
            tracker.logEvent(event, params);
        }
    }

    public static final class Registry {
        public static final Registry INSTANCE = new Registry();

        private Registry() {
        }

        public void register(TargetsListener listener) {
            routeListener = listener;
        }
    }
}
