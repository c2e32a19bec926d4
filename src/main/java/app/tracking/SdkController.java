/*
 * Central controller of the SDK. init builds each service and helper, handing each one this
 * controller, loads persisted settings, and then starts initialization, defers it until
 * connectivity returns, or fails at once when the key is empty. Initialization runs through
 * taskQueue: initSdk sets the initializing flag under lock and schedules AdRequestTask3.
 * completeInit clears that flag, records success, and then either notifies the init listener
 * immediately or waits for required adapters through onAdapterReady or a timeout task. The
 * initializing and initialized flags are shared under lock, and listener callbacks are posted to
 * the UI thread by notifyInitListener. Most other methods are getters or thin delegates to
 * preferenceStore (SharedPreferences) and settingsStore (configuration).
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.applovin.impl.adview.c;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.AppLovinBroadcastManager;
import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.impl.sdk.NativeAdServiceImpl;
import com.applovin.impl.sdk.SdkConfigurationImpl;
import com.applovin.impl.sdk.UserServiceImpl;
import com.applovin.impl.sdk.VariableServiceImpl;
import com.applovin.impl.sdk.network.PostbackServiceImpl;
import com.applovin.sdk.AppLovinEventService;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.applovin.sdk.AppLovinUserService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkController
{
    /**
     * Static, so every instance and the static getContext share it. init sets it to the
     * application context, and it stays null before that.
     */
    protected static Context appContext;
    private EventServiceImpl eventService;
    private UserServiceImpl userService;
    private VariableServiceImpl variableService;
    private AppLovinAdServiceImpl adService;
    private NativeAdServiceImpl nativeAdService;
    private AppLovinSdkSettings sdkSettings;
    private AppLovinSdkConfiguration sdkConfiguration;
    private WeakReference<Activity> activityRef;
    private long startTimeMillis;
    private AdStatsStore adStatsStore;
    private AdZoneType taskQueue;
    private NetworkMonitor networkMonitor;
    private HttpRequester httpRequester;
    private FileCache2 fileCache;
    private TraceCollector traceCollector;
    private CounterStore counterStore;
    private AdapterInitTracker adapterInitTracker;
    private DeviceSignals deviceSignals;
    private SettingsStore4 settingsStore;
    private PreferenceStore5 preferenceStore;
    private ErrorLog errorLog;
    private String sdkKey;
    /**
     * Guards initializing and initialized. initSdk, ensureInitialized, completeInit,
     * isInitComplete, isInitialized and the connectivity listener all synchronize on it.
     */
    private final Object lock = new Object();
    /**
     * Starts true, and resumeSdk toggles it so that only every other resume starts initialization.
     */
    private final AtomicBoolean resumeFlag = new AtomicBoolean(true);
    private boolean initializing = false;
    private boolean initialized = false;
    private boolean hasInitError = false;
    private boolean firstLaunch = false;
    private boolean verboseLoggingOn = false;
    private boolean termsFlowShown = false;
    private AdRefreshController refreshController;
    private PostbackManager postbackManager;
    private AdapterManager adapterManager;
    private PostbackServiceImpl postbackService;
    private DebuggerLauncher debuggerLauncher;
    private EventDispatcher2 eventDispatcher;
    private ConsentDialogManager consentDialogManager;
    private AdManager6 adManager6;
    private CommunicatorBridge communicatorBridge;
    private RingerModeMonitor ringerMonitor;
    private DeviceIdentity deviceIdentity;
    private MotionSensorTracker motionSensorTracker;
    private ActivityTracker11 activityTracker;
    private ShownStateTracker shownTracker;
    private AppLovinSdk sdk;
    private AppLovinSdk.SdkInitializationListener initListener;
    private MediationServiceImpl mediationService;
    private String sdkKeyEmpty = "";
    private PersistentCounter persistentCounter;
    private AdManager7 adManager7;
    private AdLifecycleTracker lifecycleTracker;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Holds a listener that was already posted while init was incomplete and kept for later. It
     * stops the same listener from being posted twice before completion.
     */
    private AppLovinSdk.SdkInitializationListener pendingInitListener;

    public static Context getContext()
    {
        return appContext;
    }

    // Starts initialization once connectivity comes back, then stops listening.
    private void registerConnectivityListener()
    {
        // Only called when prefFlag193 is set, which is the same condition under which init
        // creates connectivityReceiver, so it is non-null here.
        connectivityReceiver.addListener(new ConnectivityReceiver.ConnectivityListener()
        {
            public void onDisconnected()
            {
            }

            public void onConnected()
            {
                logger.printInfo(StringDecoder.decode(""), StringDecoder.decode(""));

                synchronized (lock)
                {
                    // The check runs under lock so a reconnect does not restart an initialization
                    // that is already running.
                    if (!initializing)
                    {
                        initSdk();
                    }
                }

                // Removing the listener after the first connect means later reconnects never
                // trigger initialization again.
                connectivityReceiver.removeListener(this);
            }
        });
    }

    /**
     * Created in init, so it is null until then.
     */
    private SdkLogger logger;

    public String toString()
    {
        return StringDecoder.decode("") + sdkKey + "'" + StringDecoder.decode("") + initialized + StringDecoder.decode("") + firstLaunch + "}";
    }

    public AdapterInitTracker getPostbackHelper()
    {
        return adapterInitTracker;
    }

    public DeviceSignals getSessionTracker()
    {
        return deviceSignals;
    }

    public boolean isFirstLaunch()
    {
        return firstLaunch;
    }

    public DebuggerLauncher getConsentService()
    {
        return debuggerLauncher;
    }

    public ErrorLog getAppLifecycle()
    {
        return errorLog;
    }

    public AdZoneType getTaskQueue()
    {
        return taskQueue;
    }

    public HttpRequester getBackgroundTracker()
    {
        return httpRequester;
    }

    public boolean isVerboseLogging()
    {
        return verboseLoggingOn;
    }

    public ConsentDialogManager getAdCache()
    {
        return consentDialogManager;
    }

    public SettingsStore4 getAnalytics()
    {
        return settingsStore;
    }

    public AdManager6 getWebView()
    {
        return adManager6;
    }

    public Context getAppContext()
    {
        return appContext;
    }

    public CounterStore getAdMonitor()
    {
        return counterStore;
    }

    public PostbackManager getCommunicatorBridge()
    {
        return postbackManager;
    }

    public EventDispatcher2 getPrivacyPolicy()
    {
        return eventDispatcher;
    }

    /**
     * activityRef is set only when init received an Activity as its context. The weak reference
     * lets that activity be collected, and then this returns null.
     */
    public Activity getCurrentActivity()
    {
        return activityRef != null ? activityRef.get() : null;
    }

    public MediationServiceImpl getMediationService()
    {
        return mediationService;
    }

    public long getStartupTimer()
    {
        return startTimeMillis;
    }

    public PostbackServiceImpl getPostbackService()
    {
        return postbackService;
    }

    public AdapterManager getWebReceiver()
    {
        return adapterManager;
    }

    public AppLovinSdk getSdk()
    {
        return sdk;
    }

    public NetworkMonitor getNetworkMonitor()
    {
        return networkMonitor;
    }

    public RingerModeMonitor getSdkEvents()
    {
        return ringerMonitor;
    }

    public AdManager7 getRequestQueue()
    {
        return adManager7;
    }

    /**
     * Prefers the activity passed to init, then the last activity seen by activityTracker, and
     * returns null when neither is available.
     */
    public Activity findActivity()
    {
        Activity activity = getCurrentActivity();
        if (activity != null)
        {
            return activity;
        }
        Activity topActivity = getTopActivityTracker().getLastActivity();
        if (topActivity != null)
        {
            return topActivity;
        }
        return null;
    }

    public AdLifecycleTracker getAdLoader()
    {
        return lifecycleTracker;
    }

    public AppLovinBroadcastManager getBroadcastManager()
    {
        return AppLovinBroadcastManager.getInstance(appContext);
    }

    public ShownStateTracker getRewardService()
    {
        return shownTracker;
    }

    public AdRefreshController getEventBus()
    {
        return refreshController;
    }

    public PersistentCounter getAdEventCache()
    {
        return persistentCounter;
    }

    public ActivityTracker11 getTopActivityTracker()
    {
        return activityTracker;
    }

    public boolean isTermsShown()
    {
        return termsFlowShown;
    }

    public AdStatsStore getConfigService()
    {
        return adStatsStore;
    }

    public CommunicatorBridge getCommunicatorSender()
    {
        return communicatorBridge;
    }

    public FileCache2 getStorage()
    {
        return fileCache;
    }

    public MotionSensorTracker getStartupHelper()
    {
        return motionSensorTracker;
    }

    public TraceCollector getTraceCollector()
    {
        return traceCollector;
    }

    /**
     * The SettingKey overloads read from preferenceStore, while the ConfigKey overloads further
     * down read from settingsStore.
     */
    public <T> T getSetting(SettingKey<T> key, T defaultValue)
    {
        return preferenceStore.getValue(key, defaultValue);
    }

    public <T> T getSetting(SettingKey<T> key, T t, SharedPreferences settings)
    {
        return preferenceStore.getValue(key, t, settings);
    }

    public List<String> getStringList(ConfigKey key)
    {
        return settingsStore.getStringList(key);
    }

    /**
     * Pending tasks are cleared before the init task is queued. This method does not check the
     * flags itself: ensureInitialized and the connectivity listener check them first, but init and
     * resumeSdk call it directly.
     */
    public void initSdk()
    {
        synchronized (lock)
        {
            initializing = true;
            getTaskQueue().clearPending();

            AdRequestTask3 initTask = new AdRequestTask3(this);
            getTaskQueue().schedule(initTask, AdZoneType.PostbackCallback.MAIN);
        }
    }

    /**
     * The message is stored as deviceIdentity's custom id, which is what getSessionId later
     * returns.
     */
    public void logMessage(String message)
    {
        SdkLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + message);
        deviceIdentity.setCustomId(message);
    }

    public <T> void removeSetting(SettingKey<T> key)
    {
        preferenceStore.removeValue(key);
    }

    public AppLovinUserService getUserService()
    {
        return userService;
    }

    public AppLovinSdkSettings getSettings()
    {
        return sdkSettings;
    }

    public boolean isInitComplete()
    {
        synchronized (lock)
        {
            return initialized;
        }
    }

    public VariableServiceImpl getVariableService()
    {
        return variableService;
    }

    public AppLovinAdServiceImpl getAdService()
    {
        return adService;
    }

    public String getAppSettingsJson()
    {
        return getSetting(SettingKey.KEY_STRING_17);
    }

    public AppLovinSdkConfiguration getSdkConfiguration()
    {
        return sdkConfiguration;
    }

    public String getSdkKey()
    {
        return sdkKey;
    }

    /**
     * The type07 count is read before counterStore is cleared and written back incremented, so it
     * survives the reset; for example, 4 becomes 5. The flag swap means the first call
     * initializes, the second only resets the flag, the third initializes again, and so on.
     */
    public void resumeSdk()
    {
        long counter = counterStore.getCount(EventCategory.type07);
        settingsStore.clearPersisted();
        settingsStore.saveToPrefs();
        counterStore.clear();
        adStatsStore.clear();
        counterStore.setCount(EventCategory.type07, counter + 1);

        if (resumeFlag.compareAndSet(true, false))
        {
            initSdk();
        } else
        {
            resumeFlag.set(true);
        }
    }

    /**
     * When init is complete, the listener is taken and both fields are cleared, so it fires once.
     * Otherwise, an already pending listener is not posted again. With prefFlag016 set, it is
     * cleared and fires once. Without it, the listener stays and is marked pending, so completion
     * later delivers it a second time.
     */
    public void notifyInitListener()
    {
        if (initListener == null) return;

        final AppLovinSdk.SdkInitializationListener listener;

        if (isInitComplete())
        {
            listener = initListener;
            initListener = null;
            pendingInitListener = null;
        } else
        {
            if (pendingInitListener == initListener) return;

            if (getSetting(ConfigKey.prefFlag016))
            {
                listener = initListener;
                initListener = null;
            } else
            {
                listener = initListener;
                pendingInitListener = listener;
            }
        }

        // A negative configured delay is clamped to zero; for example, -50 becomes 0 and the
        // callback is posted with no delay.
        long delay = Math.max(0, getSetting(ConfigKey.prefNumber017));

        AppLovinSdkUtils.runOnUiThreadDelayed(new Runnable()
        {
            public void run()
            {
                logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                // sdkConfiguration is read when the runnable runs, not when it is posted.
                listener.onSdkInitialized(sdkConfiguration);
            }
        }, delay);
    }

    public void pauseSdk()
    {
        debuggerLauncher.showDebugger();
    }

    public String getSessionId()
    {
        return deviceIdentity.getCustomId();
    }

    public NativeAdServiceImpl getNativeAdService()
    {
        return nativeAdService;
    }

    public AppLovinEventService getEventService()
    {
        return eventService;
    }

    /**
     * Case-insensitive comparison. A null key gives false, because equalsIgnoreCase(null) returns
     * false.
     */
    public boolean isDebugKey()
    {
        return StringDecoder.decode("").equalsIgnoreCase(getSdkKey());
    }

    /**
     * getUserId returns deviceIdentity's install id, while getCountryCode below returns
     * deviceIdentity.getUserId().
     */
    public String getUserId()
    {
        return deviceIdentity.getInstallId();
    }

    /**
     * Writes the same KEY_STRING_17 preference that getAppSettingsJson reads.
     */
    public void setUserId(String userId)
    {
        setSetting(SettingKey.KEY_STRING_17, userId);
    }

    public String getCountryCode()
    {
        return deviceIdentity.getUserId();
    }

    public boolean hasInitFailed()
    {
        return hasInitError;
    }

    public <T> T readValue(String key, T defaultValue, Class classType, SharedPreferences sharedPreferences)
    {
        return PreferenceStore5.readValue(key, defaultValue, classType, sharedPreferences);
    }

    /**
     * Reports the in-progress flag, true from initSdk until completeInit, unlike isInitComplete,
     * which reports success.
     */
    public boolean isInitialized()
    {
        synchronized (lock)
        {
            return initializing;
        }
    }

    public <T> T getSetting(ConfigKey<T> key)
    {
        return settingsStore.getValue(key);
    }

    /**
     * Passes a null default, so a missing preference yields null.
     */
    public <T> T getSetting(SettingKey<T> key)
    {
        return getSetting(key, null);
    }

    /**
     * This method, getConfigValue and the ConfigKey getStringSetting are plain aliases of
     * getSetting(ConfigKey).
     */
    public <T> T get(ConfigKey<T> key)
    {
        return getSetting(key);
    }

    public <T> T getConfigValue(ConfigKey<T> key)
    {
        return getSetting(key);
    }

    public <T> T getStringSetting(ConfigKey<T> key)
    {
        return getSetting(key);
    }

    public <T> T getStringSetting(SettingKey<T> key)
    {
        return getSetting(key);
    }

    public <T> void putSetting(SettingKey<T> key, T value)
    {
        setSetting(key, value);
    }

    public <T> void putSetting(SettingKey<T> key, T value, SharedPreferences sharedPreferences)
    {
        setSetting(key, value, sharedPreferences);
    }

    public <ST> ConfigKey<ST> findKey(String keyStr, ConfigKey<ST> defaultKey)
    {
        return settingsStore.findKey(keyStr, defaultKey);
    }

    /**
     * After completeInit(false), both flags are false, so calling this retries initialization.
     * While a run is in progress or after success, it does nothing.
     */
    public void ensureInitialized()
    {
        synchronized (lock)
        {
            if (!initializing && !initialized)
            {
                initSdk();
            }
        }
    }

    public void scheduleConsentDialog(long delay)
    {
        consentDialogManager.scheduleConsentDialog(delay);
    }

    public void clearAll(SharedPreferences sharedPreferences)
    {
        preferenceStore.clearAll(sharedPreferences);
    }

    /**
     * If init has already completed, the listener is called synchronously on the caller's thread
     * and is not stored. Otherwise it replaces any stored listener, and passing null clears it.
     */
    public void setInitListener(AppLovinSdk.SdkInitializationListener listener)
    {
        if (isInitComplete())
        {
            if (listener != null)
            {
                listener.onSdkInitialized(sdkConfiguration);
            }
        } else
        {
            initListener = listener;
        }
    }

    public void setSdk(AppLovinSdk sdk)
    {
        this.sdk = sdk;
    }

    /**
     * Persists the key under ConfigKey.prefText213. It does not change the sdkKey field that
     * getSdkKey and isDebugKey use.
     */
    public void setSdkKey(String key)
    {
        SdkLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + key);
        settingsStore.setValue(ConfigKey.prefText213, key);
        settingsStore.saveToPrefs();
    }

    /**
     * The order matters: sdkKey is set first and communicatorBridge is built last, so the bridge's
     * isDebugKey check already sees the key. Settings are loaded before the other components are
     * built.
     */
    public void init(String sdkKey, AppLovinSdkSettings sdkSettings, Context appContext)
    {
        this.sdkKey = sdkKey;
        startTimeMillis = System.currentTimeMillis();
        this.sdkSettings = sdkSettings;
        sdkConfiguration = new SdkConfigurationImpl(this);

        Context applicationContext = appContext.getApplicationContext();
        this.appContext = applicationContext;

        if (appContext instanceof Activity)
        {
            activityRef = new WeakReference<>((Activity) appContext);
        }

        // Permits disk reads for the setup below. The previous policy is restored at the end of
        // this method on both the success and the failure path.
        StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
        logger = new SdkLogger(this);
        preferenceStore = new PreferenceStore5(this);

        settingsStore = new SettingsStore4(this);
        settingsStore.loadFromPrefs();
        settingsStore.syncSettings();

        errorLog = new ErrorLog(this);
        errorLog.restore();
        fileCache = new FileCache2(this);
        traceCollector = new TraceCollector(this);
        networkMonitor = new NetworkMonitor(this);
        adManager7 = new AdManager7(this);
        eventService = new EventServiceImpl(this);
        userService = new UserServiceImpl(this);
        variableService = new VariableServiceImpl(this);
        adStatsStore = new AdStatsStore(this);
        taskQueue = new AdZoneType(this);
        httpRequester = new HttpRequester(this);
        counterStore = new CounterStore(this);
        deviceSignals = new DeviceSignals(this);
        activityTracker = new ActivityTracker11(appContext);
        adService = new AppLovinAdServiceImpl(this);
        nativeAdService = new NativeAdServiceImpl(this);
        refreshController = new AdRefreshController(this);
        shownTracker = new ShownStateTracker(this);
        postbackService = new PostbackServiceImpl(this);
        postbackManager = new PostbackManager(this);
        adapterManager = new AdapterManager(this);
        adapterInitTracker = new AdapterInitTracker(this);
        mediationService = new MediationServiceImpl(this);
        debuggerLauncher = new DebuggerLauncher(this);
        eventDispatcher = new EventDispatcher2();
        adManager6 = new AdManager6(this);
        consentDialogManager = new ConsentDialogManager(this);
        deviceIdentity = new DeviceIdentity(this);
        persistentCounter = new PersistentCounter(this);
        motionSensorTracker = new MotionSensorTracker(this);
        ringerMonitor = new RingerModeMonitor(this);
        lifecycleTracker = new AdLifecycleTracker(this);
        communicatorBridge = new CommunicatorBridge(this);

        if (settingsStore.getValue(ConfigKey.prefFlag193))
        {
            connectivityReceiver = new ConnectivityReceiver(appContext);
        }

        // An empty or null key marks init as failed. A Throwable is printed only to log the stack
        // of this call, and the else branch below then calls completeInit(false).
        if (TextUtils.isEmpty(sdkKey))
        {
            hasInitError = true;
            SdkLogger.logError(StringDecoder.decode(""), StringDecoder.decode(""));

            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            new Throwable("").printStackTrace(printWriter);

            String stackTrace = stringWriter.toString();
            SdkLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + stackTrace);
        }

        if (!hasInitFailed())
        {
            sdkSettings.setVerboseLogging(AdUtils.isEnabledFromPrefs(appContext));
            getAnalytics().setValue(ConfigKey.prefFlag007, sdkSettings.isVerboseLoggingEnabled());
            getAnalytics().saveToPrefs();


            c.class.getName();


            // Detects the first launch with a preference in the default SharedPreferences. On the
            // first run the value is absent, so firstLaunch becomes true and "true" is stored. On
            // the next run "true" is non-empty, so firstLaunch is false and "false" is stored from
            // then on.
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            String existingValue = preferenceStore.getValue(SettingKey.ADS_KEY_TYPE_STRING_1, null, sharedPrefs);

            if (TextUtils.isEmpty(existingValue))
            {
                firstLaunch = true;
                preferenceStore.putValue(SettingKey.ADS_KEY_TYPE_STRING_1, Boolean.toString(true), sharedPrefs);
            } else
            {
                preferenceStore.putValue(SettingKey.ADS_KEY_TYPE_STRING_1, Boolean.toString(false), sharedPrefs);
            }

            // FLAG_KEY_1 is false on the first run and is set to true then. verboseLoggingOn,
            // which isVerboseLogging returns, therefore becomes true only when an earlier run
            // already set the flag.
            if (preferenceStore.getValue(SettingKey.FLAG_KEY_1, false))
            {
                logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                verboseLoggingOn = true;
            } else
            {
                logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                preferenceStore.putValue(SettingKey.FLAG_KEY_1, true);
            }

            AdUtils.ensureRandomSetting(SettingKey.KEY_STRING_6, 100, this);

            boolean isConnected = FeatureFlags.isNetworkConnected(getAppContext());

            // Initializes now unless prefFlag194 is on and the device is offline. If prefFlag194
            // is on, prefFlag193 is off and the device is offline, nothing starts here until
            // ensureInitialized or resumeSdk is called.
            if (!settingsStore.getValue(ConfigKey.prefFlag194) || isConnected)
            {
                initSdk();
            }

            // When offline and prefFlag193 is set, initialization also waits for the first
            // reconnect.
            if (settingsStore.getValue(ConfigKey.prefFlag193) && !isConnected)
            {
                logger.printInfo(StringDecoder.decode(""), StringDecoder.decode(""));
                registerConnectivityListener();
            }
        } else
        {
            completeInit(false);
        }

        StrictMode.setThreadPolicy(threadPolicy);
    }

    public <T> void putValue(String key, T defaultValue, SharedPreferences.Editor editor)
    {
        preferenceStore.putValue(key, defaultValue, editor);
    }

    /**
     * termsFlowShown becomes true when the device's ad id appears in the config array, compared
     * case-insensitively, or when the app's debug flag is on. A missing array falls back to an
     * empty one, leaving only the debug flag.
     */
    public void applyRemoteConfig(JSONObject config)
    {
        JSONArray configArray = JsonUtils2.optJsonArray(config, StringDecoder.decode(""), new JSONArray(), this);
        boolean isGoogleId = JsonUtils2.containsIgnoreCase(deviceSignals.getAdInfo().adId, configArray);
        termsFlowShown = isGoogleId || deviceSignals.getAppInfo().debugEnabled;
    }

    /**
     * Ignored while taskQueue is busy. Notification happens only when the required list is
     * non-empty and every name in it has initialized; for example, required [A,B] with {A}
     * initialized keeps waiting, while {A,B,C} notifies.
     */
    public void onAdapterReady(SignalConfig signalConfig)
    {
        if (taskQueue.isBusy()) return;

        List<String> requiredKeys = getStringList(DefaultSettings.apiKeyDefault);

        if (requiredKeys.size() > 0 && adapterInitTracker.getInitializedNames().containsAll(requiredKeys))
        {
            logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            taskQueue.resetQueue();
            notifyInitListener();
        }
    }

    public <T> void setSetting(SettingKey<T> key, T value)
    {
        preferenceStore.putValue(key, value);
    }

    public <T> void setSetting(SettingKey<T> settings, T value, SharedPreferences sharedPreferences)
    {
        preferenceStore.putValue(settings, value, sharedPreferences);
    }

    /**
     * The flags are updated under lock first. The null guard returns before any notification if
     * either store is missing.
     */
    public void completeInit(boolean success)
    {
        synchronized (lock)
        {
            initializing = false;
            initialized = success;
        }

        if (settingsStore == null || taskQueue == null) return;

        List<String> requiredKeys = getStringList(DefaultSettings.apiKeyDefault);

        // With no required adapters, the queue is reset and the listener is notified right away,
        // without a timeout.
        if (requiredKeys.isEmpty())
        {
            taskQueue.resetQueue();
            notifyInitListener();
            return;
        }

        long timeout = getSetting(DefaultSettings.timeoutDefault);

        // This task races onAdapterReady, and whichever runs first resets the queue and notifies.
        // After a successful init, the first notification clears initListener, so the second call
        // returns early.
        RunnableTask timeoutTask = new RunnableTask(this, true, new Runnable()
        {
            public void run()
            {
                if (taskQueue.isBusy()) return;

                logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                taskQueue.resetQueue();
                notifyInitListener();
            }
        });

        logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + requiredKeys + StringDecoder.decode("") + timeout + StringDecoder.decode(""));
        // The wait is set by DefaultSettings.timeoutDefault, and the task is scheduled under the
        // TIMEOUT callback.
        taskQueue.scheduleDelayed(timeoutTask, AdZoneType.PostbackCallback.TIMEOUT, timeout, true);
    }

    public SdkLogger getLogTrace()
    {
        return logger;
    }

}
