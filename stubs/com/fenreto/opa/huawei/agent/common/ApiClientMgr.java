// Stand-in for the Huawei HMS agent's API client manager (Huawei channel, not served by a registry).
package com.fenreto.opa.huawei.agent.common;

public final class ApiClientMgr {
    public static final ApiClientMgr INST = new ApiClientMgr();

    private ApiClientMgr() {
    }
}
