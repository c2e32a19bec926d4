// Stand-in for the Huawei HMS agent's API client manager (Huawei channel, not served by a registry): connecting reaches no HMS, so the handler hears nothing.
package com.fenreto.opa.huawei.agent.common;

import com.fenreto.opa.huawei.agent.common.handler.ConnectHandler;

public final class ApiClientMgr {
    public static final ApiClientMgr INST = new ApiClientMgr();

    private ApiClientMgr() {
    }

    public void connect(ConnectHandler handler) {
    }
}
