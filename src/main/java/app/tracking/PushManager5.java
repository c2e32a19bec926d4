/*
 * Holds one manager that wires push-related components together and answers configuration queries
 * from a PushService. init stores a Context and initializes PushDispatcher, the event table and
 * PrefStore2 once; registerActionReceiver registers an ActionReceiver3 on the application context
 * once a context exists. setupHooks needs setService to have been called first, and then installs
 * a ContextProvider and a PushCallbackImpl into Config. That callback answers each AppConfig query
 * through a private getter here that asks the PushService and falls back to a default when no
 * service is set or a RemoteException occurs. The remaining public methods log and forward to
 * PushMessageHandler or PushManager3.
 */
package app.tracking;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.RemoteException;

import app.sync.ActionReceiver3;

import com.fenreto.opa.response.PushEvent;
import com.fenreto.p.TrustMeta;

import java.util.List;
import java.util.Map;

public class PushManager5 {

    /**
     * The instance is built when SingletonHolder is first loaded by getInstance, and class
     * initialization runs once, so concurrent first callers share one manager.
     */
    static class SingletonHolder {
        private static PushManager5 instance = new PushManager5();
    }

    private static final String TAG = PushManager5.class.getSimpleName();
    private boolean initialized;

    private Context context;
    private PushDispatcher settings;
    private PushManager3 eventStore;
    private PushMessageHandler sessionHelper;
    private PrefStore2 deviceInfo;
    private PushService service;
    private ActionReceiver3 receiver = new ActionReceiver3();
    private boolean receiverRegistered = false;

    /**
     * The context taken here from ContextHolder may be null until init stores the one passed in.
     */
    private PushManager5() {
        this.context = ContextHolder.getContext();
        settings = PushDispatcher.getInstance();
        eventStore = PushManager3.getInstance();
        sessionHelper = new PushMessageHandler();
        deviceInfo = PrefStore2.getInstance();

    }

    public static PushManager5 getInstance() {
        return SingletonHolder.instance;
    }

    public void init(final Context context) {
        // Only the first call takes effect; a later call with a different context leaves the
        // stored context and initialized components unchanged.
        if(!initialized) {
            synchronized (PushManager5.class) {
                if(!initialized) {
                    this.context = context;
                    settings.init(context);
                    EventDatabase.getInstance().ensureTable();
                    deviceInfo.init(context);
                    initialized = true;
                }
            }
        }
    }

    public void registerActionReceiver() {
        // Returns silently without a context, so calling this before a context is available
        // registers nothing and a later call is needed.
        if(context == null) {
            return;
        }

        // receiverRegistered makes repeated calls register the same receiver only once.
        if(!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(""));
            intentFilter.addAction(StringDecoder.decode(""));
            // The third action is added only on API level 23 and later; older devices listen for
            // two.
            if (Build.VERSION.SDK_INT >= 23) {
                intentFilter.addAction(StringDecoder.decode(""));
            }

            // Registering on the application context ties the receiver to the application rather
            // than to whatever context was passed to init.
            context.getApplicationContext().registerReceiver( receiver, intentFilter );
            receiverRegistered = true;
        }
    }

    public void setService(PushService service) {
        this.service = service;
    }

    /**
     * Returns the PushService itself; setupHooks uses it only to check that setService has been
     * called.
     */
    PushService getAppKey() {
        return this.service;
    }

    public void setupHooks(final Context context) {
        // Without a service nothing is installed into ContextHolder or Config, and no error is
        // raised.
        if (getAppKey() == null) {
            return;
        }

        ContextHolder.getInstance().setProvider(new ContextProvider() {
            @Override
            public Context getContext() {
                // The captured context is asked for its application context on each call rather
                // than once.
                return context.getApplicationContext();
            }
        });

        Config.getInstance().setStorage(new PushCallbackImpl());
    }

    /**
     * Each private getter asks the service and returns an empty string when no service is set or
     * the call throws RemoteException.
     */
    private String getPushToken() {
        PushService service = this.service;
        if (service != null) {
            try {
                return service.getDeviceId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private String getVersionName() {
        PushService service = this.service;
        if (service != null) {
            try {
                return service.getAppKey();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    private String getFlavor() {
        PushService service = this.service;
        if (service != null) {
            try {
                return service.getRegion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private String isDebug() {
        PushService service = this.service;
        if (service != null) {
            try {
                return service.getChannel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    private String getSecret() {
        PushService service = this.service;
        if (service != null) {
            try {
                return service.getUserId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Unlike most getters, this one and getTrustMeta fall back to a decoded constant instead
        // of an empty string.
        return StringDecoder.decode("");
    }

    private String getTrustMeta() {
        PushService service = this.service;
        if (service != null) {
            try {
                return service.getSessionId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return StringDecoder.decode("");
    }

    /**
     * Both a missing service and a RemoteException return the caller's defaultValue; otherwise the
     * service decides the result.
     */
    private String getStringOrDefault(String key, String defaultValue) {
        PushService service = this.service;
        if (service != null) {
            try {
                return service.resolveAlias(key, defaultValue);
            } catch (RemoteException e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    private String getTopic() {
        PushService service = this.service;
        if (service != null) {
            try {
                return service.getServerUrl();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    private String getSubscribeKey() {
        PushService service = this.service;
        if (service != null) {
            try {
                return service.getPackageName();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    private String getLanguage() {
        PushService service = this.service;
        if (service != null) {
            try {
                return service.getProfile();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    private String getRegionCode() {
        PushService service = this.service;
        if (service != null) {
            try {
                return service.getLocale();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    private String getExtra() {
        PushService service = this.service;
        if (service != null) {
            try {
                return service.getVersionName();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    private TrustMeta getTrustMeta2() {
        PushService service = this.service;
        if (service != null) {
            try {
                return service.getTrustMeta();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Callers of AppConfig.getTrustMeta receive null whenever the service is missing or fails.
        return null;
    }

    /**
     * Events are dropped without notice when no service is set, and a RemoteException only prints
     * a stack trace.
     */
    private void trackEvent(String s, String s1, Map<String, Object> map) {
        PushService service = this.service;
        if (service != null) {
            try {
                service.reportEvent(s, s1, map);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void startSession() {
        Logger9.logDebug(TAG, StringDecoder.decode(""));
        // Session work is delegated entirely to the PushMessageHandler created in the constructor.
        sessionHelper.start();
    }

    public void queueMessages(String json) {
        Logger9.logDebug(TAG, StringDecoder.decode("") + json);
        sessionHelper.sendEvent(json);
    }

    public void initEventStore() {
        eventStore.initialize();
    }

    /**
     * Ready events come from PushManager3, so initEventStore is expected to have run first for the
     * store to hold anything.
     */
    public List<PushEvent> takeReadyEvents() {
        Logger9.logDebug(TAG, StringDecoder.decode(""));
        return eventStore.takeReadyEvents();
    }

    public void recordImpression(String title, String body, ShowCallback2 showCallback) {
        Logger9.logDebug(TAG, StringDecoder.decode("") + title);
        eventStore.recordImpression(title, body, showCallback);
    }

    public void markPresented(String body) {
        eventStore.markPresented(body);
    }

    public void onKeyRemoved(String body) {
        eventStore.onKeyRemoved(body);
    }

    public void onKeyAdded(String body) {
        eventStore.onKeyAdded(body);
    }

    public void onKeyChanged(String title, String body) {
        eventStore.onKeyChanged(title, body);
    }

    /**
     * Each AppConfig method reaches a differently named PushService method through a private
     * getter: getUserId goes through getPushToken to service.getDeviceId, and getPushToken goes
     * through getTopic to service.getServerUrl. Every call looks up the singleton, so the answers
     * follow whatever service was set most recently.
     */
    public static class PushCallbackImpl implements AppConfig {

        @Override
        public String getUserId() {
            return PushManager5.getInstance().getPushToken();
        }

        @Override
        public String getChannel() {
            return PushManager5.getInstance().getVersionName();
        }

        @Override
        public String getAppKey() {
            return PushManager5.getInstance().getFlavor();
        }

        @Override
        public String getDeviceId() {
            return PushManager5.getInstance().isDebug();
        }

        @Override
        public String getRegion() {
            return PushManager5.getInstance().getSecret();
        }

        @Override
        public String getBaseUrl() {
            return PushManager5.getInstance().getTrustMeta();
        }

        @Override
        public String getOrDefault(String key, String defaultValue) {
            return PushManager5.getInstance().getStringOrDefault(key, defaultValue);
        }

        @Override
        public String getPushToken() {
            return PushManager5.getInstance().getTopic();
        }

        @Override
        public String getVersionName() {
            return PushManager5.getInstance().getSubscribeKey();
        }

        @Override
        public String getFlavor() {
            return PushManager5.getInstance().getLanguage();
        }

        @Override
        public boolean isDebug() {
            // True only when the service locale equals the decoded constant; with no service the
            // empty fallback is what gets compared.
            return StringDecoder.decode("").equals(PushManager5.getInstance().getRegionCode());
        }

        @Override
        public String getSecret() {
            return PushManager5.getInstance().getExtra();
        }

        @Override
        public TrustMeta getTrustMeta() {
            return PushManager5.getInstance().getTrustMeta2();
        }

        @Override
        public void trackEvent(String s, String s1, Map<String, Object> map) {
            // Delegates to the private trackEvent, so the event is lost when no service is set.
            PushManager5.getInstance().trackEvent(s, s1, map);
        }
    }
}
