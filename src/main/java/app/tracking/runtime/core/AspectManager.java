package app.tracking.runtime.core;

import app.tracking.ClickHookInterceptor;
import app.tracking.Invocation;

/** The click aspect under the name the ad views use; it hands each click to ClickHookInterceptor. */
public final class AspectManager {
    private static final AspectManager INSTANCE = new AspectManager();

    public static AspectManager getInstance() {
        return INSTANCE;
    }

    public void aroundClick(Invocation invocation) {
        ClickHookInterceptor.getInstance().onViewClickHook(invocation);
    }
}
