package app.tracking;

/** The click aspect under the name the privacy screens use; it hands each hook to ClickHookInterceptor. */
public final class AspectManager {
    private static final AspectManager INSTANCE = new AspectManager();

    public static AspectManager getInstance() {
        return INSTANCE;
    }

    public void onDialogClickHook(Invocation invocation) {
        ClickHookInterceptor.getInstance().onDialogClickHook(invocation);
    }

    public void onViewClickHook(Invocation invocation) {
        ClickHookInterceptor.getInstance().onViewClickHook(invocation);
    }

    public void execute(Invocation invocation) {
        ClickHookInterceptor.getInstance().onViewClickHook(invocation);
    }
}
