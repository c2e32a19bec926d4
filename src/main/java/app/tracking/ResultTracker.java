package app.tracking;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import app.tracking.shared.base.ApiMethods;

/**
 * Keeps the calls and tasks whose results are still to come, so that they can be failed when the
 * connection goes.
 */
public final class ResultTracker {
    private final Map<ApiMethods.MethodCall<?, ?>, Boolean> calls = Collections.synchronizedMap(new WeakHashMap<ApiMethods.MethodCall<?, ?>, Boolean>());
    private final Map<TaskCompletionSource<?>, Boolean> tasks = Collections.synchronizedMap(new WeakHashMap<TaskCompletionSource<?>, Boolean>());

    final void track(ApiMethods.MethodCall<?, ?> call, boolean forceResult) {
        calls.put(call, forceResult);
    }

    final void deliver(TaskCompletionSource<?> source, boolean forceResult) {
        tasks.put(source, forceResult);
    }
}
