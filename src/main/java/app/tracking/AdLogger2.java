/*
 * Static logging front end over android.util.Log: each warn and debug call checks the shared
 * enabled flag and writes nothing while it is false. Tags are built by formatTag, which joins the
 * class-wide base tag with a per-call tag, so callers can pass a class, a tag string or no tag.
 */
package app.tracking;

import android.text.TextUtils;
import android.util.Log;

/**
 * Logger whose output is only written while it is enabled.
 */
public class AdLogger2 {

    private static boolean enabled;

    private static String tag;

    /**
     * A null or empty tag falls back to the bare base tag; otherwise both go through a decoded
     * format string, base tag first.
     */
    private static String formatTag(String tag) {

        if (TextUtils.isEmpty(tag))
            return AdLogger2.tag;

        return String.format(StringDecoder.decode(""), AdLogger2.tag, tag);
    }

    public static boolean isEnabled() {

        return enabled;
    }

    public static void warn(String tag, String message) {

        if (enabled)
            Log.w(formatTag(tag), message);
    }

    public static void debug(Class contextClass, String message) {

        AdLogger2.debug(contextClass.getSimpleName(), message);
    }

    /**
     * Passes an empty tag, which formatTag maps to the base tag alone.
     */
    public static void debug(String message) {

        debug("", message);
    }

    public static void debug(String tag, String message) {

        if (enabled)
            Log.d(formatTag(tag), message);
    }

    /**
     * Prints to standard error through printStackTrace rather than Log, and skips a null
     * throwable.
     */
    public static void printError(Throwable e) {

        if (enabled && e != null)
            e.printStackTrace();
    }
}
