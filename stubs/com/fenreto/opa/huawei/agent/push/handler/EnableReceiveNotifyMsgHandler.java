// Stand-in for the Huawei HMS agent's callback on enabling notification messages (Huawei channel, not served by a registry).
package com.fenreto.opa.huawei.agent.push.handler;

public interface EnableReceiveNotifyMsgHandler {
    void onEnableReceiveNotifyMsgResult(int rst);
}
