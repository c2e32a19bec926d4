/*
 * Receives the push agent's connect result, logs it and checks whether a push token is already
 * stored. On CONNECT_ERROR with no token it asks NotiAgent for one; any other result with no token
 * only logs at assert level.
 */
package app.tracking;

import android.text.TextUtils;

import com.fenreto.opa.huawei.agent.common.handler.ConnectHandler;

class PushCallbacks1 implements com.fenreto.opa.huawei.agent.common.handler.ConnectHandler {
    final PushCallbacks owner;

    PushCallbacks1(PushCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void onConnect(int rst) {
        Logger9.logVerbose(PushCallbacks.logTag, StringDecoder.decode("vvfB2a+OsKuL/K2F") + rst);

        // An empty or null stored token counts as missing.
        boolean hasToken = !TextUtils.isEmpty(Config.getStorage().getPushToken());

        if (rst == ConnectHandler.CONNECT_ERROR) {
            if (!hasToken) {
                NotiAgent.getInstance().requestToken();
            }
        } else if (!hasToken) {
            Logger9.logAssert(PushCallbacks.logTag, StringDecoder.decode("VNnlyoWB1JivuWQI0KyotGs1htG69oJ6ocntvuiRgx7Wpa/jjazs4da86Q=="));
        }
    }
}
