/*
 * Push-message manager that SdkHost uses as its MaterialListener. Companion.createInstance builds
 * the single instance lazily and registers it. close() then creates the preference store and
 * message tracker, shares them with Config, and calls initChannels. initChannels wires logging,
 * EventReporter4's display handler and click resolver, forwards counts, and registers the FCM
 * token both at once and on each activation token. Display and click handling first try the
 * optional interceptor and handler, then fall back to DeepLinkHandler. onRewardedResult and
 * onNativeResult send a report to EventReporter4 when a push is given, and always log a parameter
 * map through the event tracker.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.fenreto.d.A;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息管理器，用于管理通知的注册、处理和跟踪，主要实现推送管理。
 *
 */
public final class PushManager2 implements MaterialListener {

    /**
     * Created only in close(); until then getId returns an empty string.
     */
    private PreferenceStore2 pushRegistry;
    /**
     * Starts true; openIntent does nothing while it is false.
     */
    private boolean enabled = true;
    /**
     * Written by setMuted and returned as-is by canHandle.
     */
    private boolean muted;
    private MessageTracker messageTracker;
    /**
     * Optional filter checked before the default display handling; while it is null, every
     * displayed push goes straight to DeepLinkHandler.
     */
    private MaterialListener.ClickFilter interceptor;
    /**
     * Optional source of counts that initChannels forwards once through MapForwarder.
     */
    private MaterialListener.CountProvider listener;
    /**
     * Optional resolver tried before the built-in handleClick.
     */
    private MaterialListener.ResultResolver handler;

    public static final Companion Companion = new Companion(null);

    /**
     * Volatile so the double-checked locking in Companion.createInstance sees a fully built
     * instance.
     */
    private static volatile PushManager2 instance;

    private PushManager2() {
    }

    /**
     * The ConstructorMarker argument only tells this apart from the private no-arg constructor;
     * its value is ignored.
     */
    public PushManager2(ConstructorMarker marker) {
        this();
    }

    public static final PushManager2 getInstance() {
        return instance;
    }

    public static final void setInstance(PushManager2 newInstance) {
        instance = newInstance;
    }

    @Override
    public boolean canHandle() {
        // Returns the muted flag stored by setMuted.
        return this.muted;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public void initPushToken() {
        // Uses the same TIMELY policy as the activation callback in initChannels.
        registerFcmToken(ReportPolicy.TIMELY);
    }

    @Override
    public void start() {
        Config.flush();
    }

    @Override
    public String getId() {
        // Falls back to an empty string both before close() has created the store and when no
        // value is saved.
        PreferenceStore2 store = this.pushRegistry;
        String id = "";
        if (store != null) {
            String saved = store.getString(StringDecoder.decode(""), "");
            if (saved != null) {
                id = saved;
            }
        }
        return id;
    }

    @Override
    public void close() {
        // close() is the setup step: getId and the push channels depend on it. Each call replaces
        // the store and tracker and registers the handlers again.
        this.pushRegistry = new PreferenceStore2((Context) SdkHost.INSTANCE.getApplication());
        this.messageTracker = new MessageTracker();
        // Config is given the same two instances this manager holds, so both work on one store and
        // one tracker.
        Config.getInstance().setStorage((AppConfig) this.messageTracker);
        Config.getInstance().setCache((PreferenceStore4) this.pushRegistry);
        this.initChannels();
    }

    private void initChannels() {
        // LogPrinter is wrapped by LogFactory, so SDK log output reaches logcat in debug builds.
        Logger9.registerListener(LogFactory.INSTANCE.createListener((Logger9.LogListener) LogPrinter.instance));
        // Display handler: logs the data, lets the interceptor take the push, and otherwise opens
        // it through DeepLinkHandler in SHOW mode.
        EventReporter4.configure(new PushType[]{PushType.RECOMMEND_ANDROID_PUSH_SCHEMA_V1}, new EventReporter4.ResultHandler() {

            @Override
            public final void handle(PushMessage push, Object data) {
                SdkHost.INSTANCE.log(StringDecoder.decode(""), StringDecoder.decode("") + data);
                MaterialListener.ClickFilter interceptor = PushManager2.getInterceptor(PushManager2.this);
                if ((interceptor != null)) {
                    Checks.checkValue(push, StringDecoder.decode(""));
                    Checks.checkValue(data, StringDecoder.decode(""));

                    // A true result means the interceptor has taken the push, so DeepLinkHandler
                    // is not called.
                    if (interceptor.accept(push, data)) {
                        return;
                    }
                }

                DeepLinkHandler deepLinkHandler = DeepLinkHandler.INSTANCE;
                Context applicationContext = SdkHost.INSTANCE.getApplication().getApplicationContext();
                Checks.checkValue(applicationContext, StringDecoder.decode(""));
                Checks.checkValue(push, StringDecoder.decode(""));
                Checks.checkValue(data, StringDecoder.decode(""));

                deepLinkHandler.handle(applicationContext, push, data, DeepLinkHandler.Mode.SHOW);
            }
        });
        // Click resolver: a non-null result from the custom handler wins; if there is no handler
        // or it returns null, handleClick runs, which also opens the deep link in CLICK mode.
        EventReporter4.setResolver(new EventReporter4.ResultResolver() {

            @Override
            public final ClickAction.ClickResult resolve(PushMessage push, Object data) {
                MaterialListener.ResultResolver handler = PushManager2.getHandler(PushManager2.this);
                ClickAction.ClickResult result = null;
                if ((handler != null)) {
                    Checks.checkValue(push, StringDecoder.decode(""));
                    Checks.checkValue(data, StringDecoder.decode(""));
                    result = handler.resolve(push, data);
                }

                ClickAction.ClickResult resolved;
                if (result != null) {
                    resolved = result;
                } else {
                    PushManager2 manager = PushManager2.this;
                    Checks.checkValue(push, StringDecoder.decode(""));
                    Checks.checkValue(data, StringDecoder.decode(""));
                    resolved = manager.handleClick(push, data);
                }

                return resolved;
            }
        });
        MaterialListener.CountProvider listener = this.listener;
        if (listener != null) {
            // The counts are read once here, at setup time.
            MapForwarder.forward(listener.getCounts());
        }

        Config.flush();
        ActivationManager2.Companion activationManager = ActivationManager2.Companion;
        Context applicationContext = SdkHost.INSTANCE.getApplication().getApplicationContext();
        Checks.checkValue(applicationContext, StringDecoder.decode(""));
        // Each activation token triggers another FCM registration followed by EventReporter4.init.
        activationManager.getInstance(applicationContext)
                .addListener(new ActivationManager2.ActivationListener() {
            @Override
            public void onToken(String token) {
                Checks.checkParam(token, StringDecoder.decode(""));
                PushManager2.registerFcm(PushManager2.this, ReportPolicy.TIMELY);
                EventReporter4.init();
            }
        });
        // If the app is already activated, registers at once, as well as through the listener
        // added above.
        if (ActivationManager.INSTANCE.isActivated((Context) SdkHost.INSTANCE.getApplication())) {
            registerFcmToken(ReportPolicy.TIMELY);
        }

    }

    @Override
    public void openIntent(Intent intent) {
        Checks.checkParam(intent, StringDecoder.decode(""));
        if (this.enabled) {
            // 读取 Intent 中的附加数据，读取失败时视为 null。
            Object typeOutcome;
            try {
                // Wrapping the read in Outcome turns any exception from getStringExtra into a
                // failure, which the next line reads as null.
                typeOutcome = Outcome.constructor_impl(intent.getStringExtra(StringDecoder.decode("")));
            } catch (Throwable e) {
                typeOutcome = Outcome.constructor_impl(OutcomeKt.failureOf(e));
            }
            String type = (String) (Outcome.isFailure_impl(typeOutcome) ? null : typeOutcome);
            // The message id is read only when the type extra equals the expected constant.
            if (Checks.areEqual((Object) StringDecoder.decode(""), (Object) type)) {
                Object idOutcome;
                try {
                    idOutcome = Outcome.constructor_impl(intent.getStringExtra(StringDecoder.decode("")));
                } catch (Throwable e) {
                    idOutcome = Outcome.constructor_impl(OutcomeKt.failureOf(e));
                }
                String msgId = (String) (Outcome.isFailure_impl(idOutcome) ? null : idOutcome);
                // A present message id is passed to EventReporter4.clearUserId.
                if (msgId != null) {
                    EventReporter4.clearUserId(msgId);
                }
            }

        }
    }

    /**
     * Always opens the deep link in CLICK mode first. It then returns a ClickResult only when the
     * parsed action has a type, has a URL, and that URL is not empty. For example, an action with
     * a type but an empty URL is still opened, but the method returns null.
     */
    public ClickAction.ClickResult handleClick(PushMessage push, Object data) {
        Checks.checkParam(push, StringDecoder.decode(""));
        Checks.checkParam(data, StringDecoder.decode(""));
        DeepLinkHandler deepLinkHandler = DeepLinkHandler.INSTANCE;
        Context applicationContext = SdkHost.INSTANCE.getApplication().getApplicationContext();
        Checks.checkValue(applicationContext, StringDecoder.decode(""));
        deepLinkHandler.handle(applicationContext, push, data, DeepLinkHandler.Mode.CLICK);
        A.AndroidCustomData.Action action = DeepLinkHandler.INSTANCE.parse(data);
        ClickAction.ClickResult actStatusInfo;
        if (action != null && action.hasActionType() && action.hasActionUrl() && !TextUtils.isEmpty((CharSequence) action.getActionUrl())) {
            ActionMapping.Companion mapping = ActionMapping.Companion;
            A.AndroidCustomData.Action.ActionType actionType = action.getActionType();
            Checks.checkValue(actionType, StringDecoder.decode(""));
            // ActionMapping turns the action type into an ActionHandler, whose getActStatusInfo
            // supplies the result.
            actStatusInfo = mapping.fromType(actionType).getActStatusInfo();
        } else {
            actStatusInfo = null;
        }

        return actStatusInfo;
    }

    @Override
    public void onRewardedResult(BlockType result, BlockType.BlockReason reason, PushMessage push) {
        Checks.checkParam(result, StringDecoder.decode(""));
        if (push != null) {
            // The EventReporter4 report needs the push; the analytics event below is sent either
            // way.
            EventReporter4.trackEvent(result, reason, push);
        }

        // The map holds the result content, the reason content if there is one, a flag for whether
        // a push was given, and, with a push, its batch id, custom data, data type, channel, push
        // id and source.
        Map<String, Object> params = new HashMap<>();
        String key = StringDecoder.decode("");
        String value = result.getContent();
        Checks.checkValue(value, StringDecoder.decode(""));
        params.put(key, value);
        if (reason != null) {
            key = StringDecoder.decode("");
            value = reason.getContent();
            Checks.checkValue(value, StringDecoder.decode(""));
            params.put(key, value);
        }

        if ((push == null)) {
            params.put(StringDecoder.decode(""), false);
        } else {
            params.put(StringDecoder.decode(""), true);
            key = StringDecoder.decode("");
            value = push.getBatchId();
            Checks.checkValue(value, StringDecoder.decode(""));
            params.put(key, value);
            key = StringDecoder.decode("");
            value = push.getCustom();
            Checks.checkValue(value, StringDecoder.decode(""));
            params.put(key, value);
            key = StringDecoder.decode("");
            value = push.getDataType();
            Checks.checkValue(value, StringDecoder.decode(""));
            params.put(key, value);
            key = StringDecoder.decode("");
            value = push.getPushChannel();
            Checks.checkValue(value, StringDecoder.decode(""));
            params.put(key, value);
            key = StringDecoder.decode("");
            value = push.getPushId();
            Checks.checkValue(value, StringDecoder.decode(""));
            params.put(key, value);
            key = StringDecoder.decode("");
            value = push.getPushSource();
            Checks.checkValue(value, StringDecoder.decode(""));
            params.put(key, value);
        }

        // The event name comes from AdEventSettings; onNativeResult builds the same map but uses
        // the native event name and EventReporter4.trackAction.
        SdkHost.INSTANCE.getEventTracker().trackEvent(AdEventSettings.Companion.getRewardedEventName(), params);
    }

    @Override
    public void onNativeResult(ClickAction result, ClickAction.ClickResult reason, PushMessage push) {
        Checks.checkParam(result, StringDecoder.decode(""));
        if (push != null) {
            EventReporter4.trackAction(result, reason, push);
        }

        Map<String, Object> params = new HashMap<>();
        String key = StringDecoder.decode("");
        String value = result.getContent();
        Checks.checkValue(value, StringDecoder.decode(""));
        params.put(key, value);
        if (reason != null) {
            key = StringDecoder.decode("");
            value = reason.getContent();
            Checks.checkValue(value, StringDecoder.decode(""));
            params.put(key, value);
        }

        if ((push == null)) {
            params.put(StringDecoder.decode(""), false);
        } else {
            params.put(StringDecoder.decode(""), true);
            key = StringDecoder.decode("");
            value = push.getBatchId();
            Checks.checkValue(value, StringDecoder.decode(""));
            params.put(key, value);
            key = StringDecoder.decode("");
            value = push.getCustom();
            Checks.checkValue(value, StringDecoder.decode(""));
            params.put(key, value);
            key = StringDecoder.decode("");
            value = push.getDataType();
            Checks.checkValue(value, StringDecoder.decode(""));
            params.put(key, value);
            key = StringDecoder.decode("");
            value = push.getPushChannel();
            Checks.checkValue(value, StringDecoder.decode(""));
            params.put(key, value);
            key = StringDecoder.decode("");
            value = push.getPushId();
            Checks.checkValue(value, StringDecoder.decode(""));
            params.put(key, value);
            key = StringDecoder.decode("");
            value = push.getPushSource();
            Checks.checkValue(value, StringDecoder.decode(""));
            params.put(key, value);
        }

        SdkHost.INSTANCE.getEventTracker().trackEvent(AdEventSettings.Companion.getNativeEventName(), params);
    }

    /**
     * Initializes Firebase before asking for the instance id; an IllegalStateException leaves
     * firebaseId null, and then no token is reported.
     */
    private void registerFcmToken(ReportPolicy timing) {
        FirebaseInstanceId firebaseId = null;

        try {
            FirebaseApp.initializeApp((Context) SdkHost.INSTANCE.getApplication());
            firebaseId = FirebaseInstanceId.getInstance();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (firebaseId != null) {
            String token = firebaseId.wwe();
            // The token is reported on the FCM channel with the caller's timing and no extra data.
            EventReporter4.sendReport(PushChannel.FCM, token, null, timing);
        }

    }

    /**
     * This accessor and the two below let the anonymous handlers in initChannels reach private
     * state and registerFcmToken.
     */
    public static final MaterialListener.ResultResolver getHandler(PushManager2 manager) {
        return manager.handler;
    }

    public static final MaterialListener.ClickFilter getInterceptor(PushManager2 manager) {
        return manager.interceptor;
    }

    public static final void registerFcm(PushManager2 manager, ReportPolicy timing) {
        manager.registerFcmToken(timing);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked creation: volatile read, then lock and re-read. host.setMaterialListener
         * runs on every call, even when the instance already existed.
         */
        public final void createInstance() {
            SdkHost.Host host = SdkHost.Host.INSTANCE;
            PushManager2 instance = PushManager2.getInstance();
            if (instance == null) {
                synchronized (this) {
                    instance = PushManager2.getInstance();
                    if (instance == null) {
                        instance = new PushManager2((ConstructorMarker) null);
                        PushManager2.setInstance(instance);
                    }
                }
            }

            host.setMaterialListener(instance);
        }
    }
}
