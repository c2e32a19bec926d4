package app.tracking;

import android.content.Context;

/**
 * Static front for a single AsyncLogger instance.
 * All calls swallow any error.
 */
public class AdLogger {

    private static volatile AsyncLogger me;

    /**
     * Initialize the logger with the timeout read from preferences and start it.
     */
    public static void init(Context context) {
        try {
            AdPrefs config = new AdPrefs(context);
            AdLogger.me = new AsyncLogger(context, config.getTimeoutSeconds());
            AdLogger.me.start();
        } catch (Throwable ignored) {}
    }

    /**
     * Queue a log message. Never throws.
     */
    public static void log(String level, String message) {
        try {
            AsyncLogger inst = AdLogger.me;
            if (inst != null) {
                inst.log(level, message);
            }
        } catch (Throwable ignored) {}
    }
}
