package app.tracking;

import android.content.Context;

public class Bootstrap {
    public static void initialize(Context context, Config config) {
        backend = new ConfigService(context, config, new AndroidRuntimeInfo(context));
    }

    private static Backend backend;
}
