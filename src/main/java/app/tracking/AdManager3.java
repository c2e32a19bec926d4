/*
 * Singleton event logger that passes analytics calls to Analytics and ad lifecycle reports to
 * AdTracker and EventLogger, and runs two throttled launch flows. onStart starts the primary task
 * with initCallback if activation is already in place; otherwise it registers showCallback to
 * start it when a token arrives. onScreen queues an ActivityCheckTask that starts the secondary
 * task with ShowCallback. Each flow is guarded by a static pending flag that its callback clears,
 * and by a success time stored under initKey or splashKey, so a flow is skipped within minInterval
 * of its last success. initAds must run first to create the instance and register it with SdkHost.
 */
package app.tracking;

import android.content.Context;

import com.fenreto.p.TrustMeta;

import java.util.HashMap;
import java.util.Map;

public final class AdManager3 implements AdEventLogger {
    /**
     * Written only under the Factory lock in initAds. It is volatile so that the unlocked first
     * read there sees a fully published instance.
     */
    private static volatile AdManager3 instance;
    /**
     * Static, so it is shared across the process and keeps Reporter.init from running twice.
     */
    private static boolean initialized;
    /**
     * True while an onStart launch is pending. initCallback clears it, and the next onStart that
     * finds it set clears it itself and returns without launching.
     */
    private static boolean slotRefreshed;
    /**
     * Same role as slotRefreshed, but for the onScreen flow; ShowCallback clears it.
     */
    private static boolean mainActivityWasShown;
    /**
     * Throttle window in milliseconds. 300000 ms is five minutes between a flow's last stored
     * success and its next launch.
     */
    private static long minInterval = 300000L;
    /**
     * Settings key where initCallback stores the time of the last successful primary launch;
     * onStart reads it back.
     */
    private static String initKey = StringDecoder.decode("");
    /**
     * Settings key for the secondary flow's success time. ShowCallback writes it and onScreen
     * reads it.
     */
    private static String splashKey = StringDecoder.decode("");
    /**
     * Result callback for the primary task. Event codes other than 0 and 1 do nothing except clear
     * the pending flag.
     */
    private static final MessageCallback2 initCallback = new MessageCallback2() {
        @Override
        public void onMessage(int event, String message) {
            // Cleared first for every event, so a finished launch no longer makes the next onStart
            // skip.
            AdManager3.setSlotRefreshed(false);
            if (event == 0) {
                SdkHost.serviceHub.log(StringDecoder.decode(""));
                // Storing the success time here is what makes onStart skip launches for the next
                // minInterval.
                SettingsManager.FACTORY.getInstance().putLong(AdManager3.Companion.getInitKey(), System.currentTimeMillis());
            } else if (event == 1) {
                ActivationManager2.Companion companion = ActivationManager2.Companion;
                Context context = SdkHost.serviceHub.getContext().getApplicationContext();
                Checks.checkNotNull(context, StringDecoder.decode(""));
                // An activation check is triggered again only when the activation manager has not
                // started; its boolean result is discarded.
                if (!companion.getInstance(context).isStarted()) {
                    ActivationManager.INSTANCE.isActivated(SdkHost.serviceHub.getContext());
                }
            }
        }
    };
    /**
     * Registered by onStart when activation is not yet in place. When a token arrives, it starts
     * the primary task with initCallback.
     */
    private static final ActivationManager2.ActivationListener showCallback = new ActivationManager2.ActivationListener() {
        @Override
        public void onToken(String token) {
            Checks.checkNotNullParameter(token, StringDecoder.decode(""));
            TaskLauncher.startPrimary((ClientInfo) new Factory.AdConfig2(null, 1, null), AdManager3.getInitCallback());
        }
    };
    public static final Factory Companion = new Factory(null);

    private AdManager3() {
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(ConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked locking on the Factory object. The unlocked read avoids the lock once the
         * instance exists, and the second read inside the lock stops two threads from each
         * creating one. register is called with the same instance on every call, not only the
         * first.
         */
        public final void initAds() {
            SdkHost.Companion companion = SdkHost.Companion.INSTANCE;
            AdManager3 instance = AdManager3.getInstance();
            if (instance == null) {
                synchronized (this) {
                    instance = AdManager3.getInstance();
                    if (instance == null) {
                        instance = new AdManager3(null);
                        AdManager3.setInstance(instance);
                    }
                }
            }
            companion.register((AdEventLogger) instance);
        }

        public final String getInitKey() {
            return AdManager3.getInitKey();
        }

        public final String getSplashKey() {
            return AdManager3.getSplashKey();
        }

        /**
         * ClientInfo handed to TaskLauncher. Every getter except getExtras reads live values from
         * SdkHost.serviceHub, TrustMetaProvider or ApiEndpoint at call time instead of storing
         * them.
         */
        public static final class AdConfig2 extends ClientInfo {
            private final Map<String, String> extras;

            public AdConfig2(Map<String, String> extras) {
                this.extras = extras;
            }

            public AdConfig2() {
                this(null, 1, null);
            }

            /**
             * Default-argument constructor: if bit 0 of mask is set, extras counts as omitted and
             * null is used. Every caller shown passes mask 1, so they all get null extras.
             */
            public AdConfig2(Map extras, int mask, ConstructorMarker marker) {
                this((mask & 1) != 0 ? null : extras);
            }

            @Override
            public TrustMeta getTrustMeta() {
                return TrustMetaProvider.INSTANCE.getTrustMeta();
            }

            @Override
            public boolean isEnabled() {
                // Returns the host's debug flag, so in a non-debug host this config reports itself
                // disabled.
                return SdkHost.serviceHub.isDebug();
            }

            @Override
            public String getAppId() {
                return ApiEndpoint.INSTANCE.getHost2();
            }

            @Override
            public String getSecret() {
                return SdkHost.serviceHub.getAppSecret();
            }

            @Override
            public String getSessionKey() {
                return SdkHost.serviceHub.getSessionId();
            }

            @Override
            public Context getContext() {
                return SdkHost.serviceHub.getContext();
            }

            @Override
            public String getChannel() {
                return SdkHost.serviceHub.getChannel();
            }

            @Override
            public Map<String, String> getExtras() {
                return this.extras;
            }
        }
    }

    /**
     * The marker argument is ignored; initAds passes null.
     */
    public AdManager3(ConstructorMarker constructorMarker) {
        this();
    }

    public static final AdManager3 getInstance() {
        return instance;
    }

    public static final void setInstance(AdManager3 adManager) {
        instance = adManager;
    }

    public static final String getInitKey() {
        return initKey;
    }

    public static final String getSplashKey() {
        return splashKey;
    }

    public static final void setSlotRefreshed(boolean slotRefreshed) {
        AdManager3.slotRefreshed = slotRefreshed;
    }

    public static final void setMainActivityWasShown(boolean mainActivityWasShown) {
        AdManager3.mainActivityWasShown = mainActivityWasShown;
    }

    public static final MessageCallback2 getInitCallback() {
        return initCallback;
    }

    @Override
    public void start() {
        if (initialized) {
            return;
        }
        try {
            Reporter.init(new SessionTracker3());
            // Set before flush, so an exception thrown by flush would not lead to a second
            // Reporter.init.
            initialized = true;
            flush();
        } catch (IllegalArgumentException ignored) {
            // left uninitialized so a later call can retry
        }
    }

    /**
     * Every logEvent, logLocal, logRemote, logAction and logCustom overload follows the same
     * pattern. Reference arguments are rejected through Checks if null, then all values go
     * unchanged to the matching Analytics method. Primitive values need no check.
     */
    @Override
    public void logEvent(String event) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        // This single-argument form sends a fixed second value along with the event.
        Analytics.Companion.getInstance().track(event, StringDecoder.decode(""));
    }

    @Override
    public void logEvent(String event, boolean value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Analytics.Companion.getInstance().track(event, value);
    }

    @Override
    public void logEvent(String event, Map<String, Object> data) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(data, StringDecoder.decode(""));
        Analytics.Companion.getInstance().trackMap(event, data);
    }

    @Override
    public void logEvent(String event, int value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Analytics.Companion.getInstance().track(event, value);
    }

    @Override
    public void logEvent(String event, long value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Analytics.Companion.getInstance().track(event, value);
    }

    @Override
    public void logEvent(String event, float value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Analytics.Companion.getInstance().track(event, value);
    }

    @Override
    public void logEvent(String event, double value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Analytics.Companion.getInstance().track(event, value);
    }

    @Override
    public void logEvent(String event, String value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(value, StringDecoder.decode(""));
        Analytics.Companion.getInstance().track(event, value);
    }

    @Override
    public void logEvent(String event, String category, boolean enabled) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Analytics.Companion.getInstance().trackWithValue(event, category, enabled);
    }

    @Override
    public void logEvent(String event, String category, Map<String, Object> data) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Checks.checkNotNullParameter(data, StringDecoder.decode(""));
        Analytics.Companion.getInstance().trackValues(event, category, data);
    }

    @Override
    public void logEvent(String event, String category, int value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Analytics.Companion.getInstance().trackWithValue(event, category, value);
    }

    @Override
    public void logEvent(String event, String category, long value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Analytics.Companion.getInstance().trackWithValue(event, category, value);
    }

    @Override
    public void logEvent(String event, String category, float value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Analytics.Companion.getInstance().trackWithValue(event, category, value);
    }

    @Override
    public void logEvent(String event, String category, double value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Analytics.Companion.getInstance().trackWithValue(event, category, value);
    }

    @Override
    public void logEvent(String event, String category, String value) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Checks.checkNotNullParameter(value, StringDecoder.decode(""));
        Analytics.Companion.getInstance().trackValue(event, category, value);
    }

    @Override
    public void logLocal(String key, boolean value) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        Analytics.Companion.getInstance().logBoolean(key, value);
    }

    @Override
    public void logLocal(String key, Map<String, Object> data) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        Checks.checkNotNullParameter(data, StringDecoder.decode(""));
        Analytics.Companion.getInstance().logMap(key, data);
    }

    @Override
    public void logLocal(String key, int value) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        Analytics.Companion.getInstance().logInt(key, value);
    }

    @Override
    public void logLocal(String key, String value) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        Checks.checkNotNullParameter(value, StringDecoder.decode(""));
        Analytics.Companion.getInstance().logString(key, value);
    }

    @Override
    public void logRemote(String key, Map<String, Object> data) {
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        Checks.checkNotNullParameter(data, StringDecoder.decode(""));
        Analytics.Companion.getInstance().trackLocalAndRemote(key, data);
    }

    @Override
    public void logAction(String event, String action) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(action, StringDecoder.decode(""));
        Analytics.Companion.getInstance().trackEventWithAction(event, action);
    }

    @Override
    public void logCustom(String event, Map<String, Object> data) {
        Checks.checkNotNullParameter(event, StringDecoder.decode(""));
        Checks.checkNotNullParameter(data, StringDecoder.decode(""));
        Analytics.Companion.getInstance().sendToAnalytics(event, data);
    }

    /**
     * Overloads like this one pass a fresh mutable HashMap because the map form writes two entries
     * into whatever map it receives.
     */
    @Override
    public void reportAd(int event, int placement) {
        reportAd(event, (Map<String, Object>) new HashMap(), placement);
    }

    /**
     * Writes two fixed entries, one holding the number 713, into the caller's map in place, so a
     * reused map keeps them. If AppBootstrap has no listener, the event is dropped silently.
     */
    @Override
    public void reportAd(int event, Map<String, Object> data, int placement) {
        Checks.checkNotNullParameter(data, StringDecoder.decode(""));
        data.put(StringDecoder.decode(""), 713);
        data.put(StringDecoder.decode(""), StringDecoder.decode(""));
        AdEventListener5 listener = AppBootstrap.INSTANCE.getNetRequests();
        if (listener != null) {
            listener.onEvent(event, data, placement);
        }
    }

    @Override
    public void reportShouldShow(int placement) {
        reportShouldShow(placement, (Map<String, Object>) new HashMap());
    }

    /**
     * The tracker branch, including the map additions, runs only when peekInstance returns
     * non-null, and getInstance is null-checked again. Unlike the overload that takes a key, this
     * one writes nothing to EventLogger.
     */
    @Override
    public void reportShouldShow(int placement, Map<String, Object> data) {
        Checks.checkNotNullParameter(data, StringDecoder.decode(""));
        if (AdTracker.Companion.peekInstance() != null) {
            data.put(StringDecoder.decode(""), 713);
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            AdTracker adTracker = AdTracker.Companion.getInstance();
            if (adTracker != null) {
                adTracker.trackShouldShow(placement, data);
            }
        }
    }

    @Override
    public void reportShouldShow(int placement, String key) {
        reportShouldShow(placement, (Map<String, Object>) new HashMap(), key);
    }

    /**
     * After the tracker call, it always logs AD_SHOULD_SHOW with the placement as text, no value
     * and key in the last position. It then removes the placement from the host's ad manager, a
     * step the Checked variant does not take.
     */
    @Override
    public void reportShouldShow(int placement, Map<String, Object> data, String key) {
        Checks.checkNotNullParameter(data, StringDecoder.decode(""));
        if (AdTracker.Companion.peekInstance() != null) {
            data.put(StringDecoder.decode(""), 713);
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            AdTracker adTracker = AdTracker.Companion.getInstance();
            if (adTracker != null) {
                adTracker.trackShouldShowReason(placement, data);
            }
        }
        EventLogger.logEvent(TrackingTypes.TrackingKey.AD_SHOULD_SHOW, String.valueOf(placement), null, key);
        SdkHost.serviceHub.getAdManager().remove(placement);
    }

    @Override
    public void reportShouldShowChecked(int placement, String key) {
        reportShouldShowChecked(placement, (Map<String, Object>) new HashMap(), key);
    }

    @Override
    public void reportShouldShowChecked(int placement, Map<String, Object> data, String key) {
        Checks.checkNotNullParameter(data, StringDecoder.decode(""));
        if (AdTracker.Companion.peekInstance() != null) {
            data.put(StringDecoder.decode(""), 713);
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            AdTracker adTracker = AdTracker.Companion.getInstance();
            if (adTracker != null) {
                adTracker.trackShouldShowChecked(placement, data);
            }
        }
        EventLogger.logEvent(TrackingTypes.TrackingKey.AD_SHOULD_SHOW, String.valueOf(placement), null, key);
    }

    @Override
    public void reportShown(int placement, String category, String value) {
        reportShown(placement, (Map<String, Object>) new HashMap(), category, value);
    }

    /**
     * Shown, load-fail, click and close reports all use this shape: the tracker branch when a
     * tracker exists, then an EventLogger entry. That entry passes value before category, the
     * reverse of this method's parameter order, so keep that order when editing.
     */
    @Override
    public void reportShown(int placement, Map<String, Object> data, String category, String value) {
        Checks.checkNotNullParameter(data, StringDecoder.decode(""));
        if (AdTracker.Companion.peekInstance() != null) {
            data.put(StringDecoder.decode(""), 713);
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            AdTracker adTracker = AdTracker.Companion.getInstance();
            if (adTracker != null) {
                adTracker.trackShown(placement, data);
            }
        }
        EventLogger.logEvent(TrackingTypes.TrackingKey.AD_SHOWN, String.valueOf(placement), value, category);
    }

    @Override
    public void reportShownChecked(int placement, String category, String value) {
        reportShownChecked(placement, (Map<String, Object>) new HashMap(), category, value);
    }

    /**
     * Differs from reportShown only in calling trackShownReason on the tracker.
     */
    @Override
    public void reportShownChecked(int placement, Map<String, Object> data, String category, String value) {
        Checks.checkNotNullParameter(data, StringDecoder.decode(""));
        if (AdTracker.Companion.peekInstance() != null) {
            data.put(StringDecoder.decode(""), 713);
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            AdTracker adTracker = AdTracker.Companion.getInstance();
            if (adTracker != null) {
                adTracker.trackShownReason(placement, data);
            }
        }
        EventLogger.logEvent(TrackingTypes.TrackingKey.AD_SHOWN, String.valueOf(placement), value, category);
    }

    @Override
    public void reportLoadFail(int placement, String key) {
        reportLoadFail(placement, (Map<String, Object>) new HashMap(), key);
    }

    @Override
    public void reportLoadFail(int placement, Map<String, Object> data, String key) {
        Checks.checkNotNullParameter(data, StringDecoder.decode(""));
        if (AdTracker.Companion.peekInstance() != null) {
            data.put(StringDecoder.decode(""), 713);
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            AdTracker adTracker = AdTracker.Companion.getInstance();
            if (adTracker != null) {
                adTracker.trackLoadFail(placement, data);
            }
        }
        // Load failures carry no value, and key goes in the category position.
        EventLogger.logEvent(TrackingTypes.TrackingKey.AD_LOAD_FAIL, String.valueOf(placement), null, key);
    }

    @Override
    public void reportClick(int placement, String category, String value) {
        reportClick(placement, (Map<String, Object>) new HashMap(), category, value);
    }

    @Override
    public void reportClick(int placement, Map<String, Object> data, String category, String value) {
        Checks.checkNotNullParameter(data, StringDecoder.decode(""));
        if (AdTracker.Companion.peekInstance() != null) {
            data.put(StringDecoder.decode(""), 713);
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            AdTracker adTracker = AdTracker.Companion.getInstance();
            if (adTracker != null) {
                adTracker.trackClick(placement, data);
            }
        }
        EventLogger.logEvent(TrackingTypes.TrackingKey.AD_CLICK, String.valueOf(placement), value, category);
    }

    @Override
    public void reportClose(int placement, String category, String value) {
        reportClose(placement, (Map<String, Object>) new HashMap(), category, value);
    }

    @Override
    public void reportClose(int placement, Map<String, Object> data, String category, String value) {
        Checks.checkNotNullParameter(data, StringDecoder.decode(""));
        if (AdTracker.Companion.peekInstance() != null) {
            data.put(StringDecoder.decode(""), 713);
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            AdTracker adTracker = AdTracker.Companion.getInstance();
            if (adTracker != null) {
                adTracker.trackClose(placement, data);
            }
        }
        EventLogger.logEvent(TrackingTypes.TrackingKey.AD_CLOSE, String.valueOf(placement), value, category);
    }

    /**
     * Also called by start right after Reporter is initialised.
     */
    @Override
    public void flush() {
        Analytics.Companion.getInstance().flush();
    }

    /**
     * Primary flow. Example: if the stored time is 1,000,000 ms and now is 1,200,000 ms, the
     * difference of 200,000 is under 300,000, so nothing runs; at 1,400,000 the launch goes ahead.
     * Math.abs also blocks launches when the stored time lies in the future. A missing key reads
     * as 0, so the first launch passes the check.
     */
    @Override
    public void onStart() {
        if (slotRefreshed) {
            slotRefreshed = false;
            return;
        }
        SettingsManager instance = SettingsManager.FACTORY.getInstance();
        if (Math.abs(System.currentTimeMillis() - instance.getLong(initKey, 0L)) < minInterval) {
            return;
        }
        // The session is stopped before the launch is attempted, whether the task starts now or
        // later.
        SdkHost.serviceHub.getSession().onStop();
        // Set before any launch, so a repeated onStart while this one is pending returns early.
        slotRefreshed = true;
        ActivationManager2.Companion companion = ActivationManager2.Companion;
        Context applicationContext = SdkHost.serviceHub.getContext().getApplicationContext();
        Checks.checkNotNull(applicationContext, StringDecoder.decode(""));
        ActivationManager2 instance2 = companion.getInstance(applicationContext);
        // The listener is added first so that a token arriving during the activation check is not
        // missed. If activation is already in place, the listener is removed again and the primary
        // task starts directly.
        instance2.addListener(showCallback);
        if (ActivationManager.INSTANCE.isActivated(SdkHost.serviceHub.getContext())) {
            instance2.removeListener(showCallback);
            TaskLauncher.startPrimary((ClientInfo) new Factory.AdConfig2(null, 1, null), initCallback);
        }
    }

    /**
     * Secondary flow, mirroring onStart but using mainActivityWasShown and splashKey. The launch
     * itself is deferred to an ActivityCheckTask, which waits for activation and checks the screen
     * name.
     */
    @Override
    public void onScreen(String screen) {
        Checks.checkNotNullParameter(screen, StringDecoder.decode(""));
        if (mainActivityWasShown) {
            mainActivityWasShown = false;
            return;
        }
        SettingsManager instance = SettingsManager.FACTORY.getInstance();
        if (Math.abs(System.currentTimeMillis() - instance.getLong(splashKey, 0L)) < minInterval) {
            return;
        }
        mainActivityWasShown = true;
        // The screen name is captured in the task for the later resolve check.
        ActivationManager.INSTANCE.addListener((ActivationManager.ActivationListener) new ActivityCheckTask(screen));
    }
}
