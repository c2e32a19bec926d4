// Stand-in for the Huawei HMS agent's connect callback (Huawei channel, not served by a registry).
package com.fenreto.opa.huawei.agent.common.handler;

public interface ConnectHandler {
    int CONNECT_ERROR = -1;

    void onConnect(int rst);
}
