package app.tracking;

import com.fenreto.opa.huawei.agent.push.PushAgent;

/** The Huawei channel's token requests: asks the HMS agent for a push token and hands it to the channel's callback. */
final class NotiAgent implements PushAgent.TokenHandler {
    private static final NotiAgent instance = new NotiAgent();
    private volatile PushCallbacks2 callback;

    static NotiAgent getInstance() {
        return instance;
    }

    void setCallback(PushCallbacks2 callback) {
        this.callback = callback;
    }

    void requestToken() {
        PushAgent.getToken(this);
    }

    @Override
    public void onToken(String token) {
        PushCallbacks2 callback = this.callback;
        if (callback != null) {
            callback.onToken(token);
        }
    }
}
