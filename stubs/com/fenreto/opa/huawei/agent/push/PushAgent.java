// Stand-in for the Huawei HMS agent's push calls (Huawei channel, not served by a registry): the device has no HMS, so no token and no result comes back.
package com.fenreto.opa.huawei.agent.push;

import com.fenreto.opa.huawei.agent.push.handler.EnableReceiveNotifyMsgHandler;

public final class PushAgent {
    public interface TokenHandler {
        void onToken(String token);
    }

    private PushAgent() {
    }

    public static void getToken(TokenHandler handler) {
    }

    public static void enableReceiveNotifyMsg(boolean enable, EnableReceiveNotifyMsgHandler handler) {
    }
}
