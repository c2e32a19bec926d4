package app.tracking;

import android.content.Context;

import com.fenreto.opa.response.PushEvent;
import com.fenreto.p.TrustMeta;

import java.util.List;
import java.util.Map;

/**
 * The app side of the push side (PushManager5): sets it up with the app's push config, takes the
 * messages due to be shown, records their showing and hands it the messages that came by a channel.
 * The process names are hidden, so both sides run in the app's process and talk without a binder.
 */
public class PushManager4 {

    private static class Holder {
        private static final PushManager4 INSTANCE = new PushManager4();
    }

    public static PushManager4 getInstance() {
        return Holder.INSTANCE;
    }

    private PushManager4() {
    }

    /** (Re)starts the push side with the push config that is current on the app side. */
    public void restartService() {
        Context context = ContextHolder.getContext();
        PushManager5 push = PushManager5.getInstance();
        if (push.getAppKey() == null) {
            push.setService(new ConfigService(Config.getStorage()));
        }
        push.setupHooks(context);
        push.init(context);
        push.registerActionReceiver();
        push.initEventStore();
        push.startSession();
    }

    public List<PushEvent> getEvents() {
        return PushManager5.getInstance().takeReadyEvents();
    }

    /** Counts a showing of the message; the callback hears whether it was counted, then that it is done. */
    public void sendRequestAsync(String pushId, String signature, PushDispatcherUtil.PushCallback callback) {
        PushManager5.getInstance().recordImpression(pushId, signature, new Callback(callback));
    }

    /** Counts the message as used up without showing it. */
    public void sendRequest(String pushId, String signature, PushDispatcherUtil.PushCallback callback) {
        sendRequestAsync(pushId, signature, callback);
    }

    public void queueMessage(String json) {
        PushManager5.getInstance().queueMessages(json);
    }

    private static final class Callback extends ShowCallback2.Stub {
        private final PushDispatcherUtil.PushCallback callback;

        Callback(PushDispatcherUtil.PushCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onShown() {
            callback.onAccepted();
        }

        @Override
        public void onFinished() {
            callback.onFinished();
        }
    }

    /**
     * The app side's push config as the push side reads it: PushManager5.PushCallbackImpl asks each
     * value under the name given here, so each getter answers the AppConfig value that asks for it.
     */
    static final class ConfigService extends PushService.Stub {
        private final AppConfig config;

        ConfigService(AppConfig config) {
            this.config = config;
        }

        @Override
        public String getDeviceId() {
            return config.getUserId();
        }

        @Override
        public String getAppKey() {
            return config.getChannel();
        }

        @Override
        public String getRegion() {
            return config.getAppKey();
        }

        @Override
        public String getChannel() {
            return config.getDeviceId();
        }

        @Override
        public String getUserId() {
            return config.getRegion();
        }

        @Override
        public String getSessionId() {
            return config.getBaseUrl();
        }

        @Override
        public String resolveAlias(String key, String defaultValue) {
            return config.getOrDefault(key, defaultValue);
        }

        @Override
        public String getServerUrl() {
            return config.getPushToken();
        }

        @Override
        public String getPackageName() {
            return config.getVersionName();
        }

        @Override
        public String getProfile() {
            return config.getFlavor();
        }

        @Override
        public String getLocale() {
            return config.isDebug() ? StringDecoder.decode("") : null;
        }

        @Override
        public String getVersionName() {
            return config.getSecret();
        }

        @Override
        public TrustMeta getTrustMeta() {
            return config.getTrustMeta();
        }

        @Override
        public void reportEvent(String event, String action, Map extras) {
            config.trackEvent(event, action, extras);
        }

        /** A message arriving on the push side is kept only if its data can be read here. */
        @Override
        public boolean deliverEvent(PushEvent event, boolean report) {
            return PushDispatcherUtil.parseEvent(event, report) != null;
        }
    }
}
