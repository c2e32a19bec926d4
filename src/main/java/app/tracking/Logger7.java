package app.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/** The trackers' debug log: written only in debuggable builds. */
public final class Logger7 {
    private static boolean enabled;

    private Logger7() {
    }

    public static void init(Context context) {
        enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void d(String tag, String message) {
        log(tag, message);
    }
}
