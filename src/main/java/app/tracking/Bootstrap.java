/*
 * Builds one process-wide Backend as a CacheSender from the given context, callback and an
 * AndroidRuntimeInfo wrapping that context.
 */
package app.tracking;

import android.content.Context;

public class Bootstrap {
    public static void initialize(Context context, EventCallback3 config) {
        backend = new CacheSender(context, config, new AndroidRuntimeInfo(context));
    }

    private static Backend backend;
}
