/*
 * Level-filtered wrapper over android.util.Log. All output uses one class-wide tag, and the
 * caller's tag is prefixed into the message text. The threshold is set once at class load from a
 * system check, where true gives 2 and false gives 6. setLevel changes it later, and
 * PushManager7.setDebug calls setLevel.
 */
package app.tracking;

import android.util.Log;

public class Logger8 {
    private static String TAG = StringDecoder.decode("");
    /**
     * Levels use the Log priority numbers 2 (VERBOSE) through 6 (ERROR); a message prints when its
     * level is at or above this value.
     */
    private static int level = SystemUtil.execAsBoolean(StringDecoder.decode("")) ? 2 : 6;

    static void setLevel(int level) {
        Logger8.level = level;
    }

    static void logVerbose(String TAG, String format, Object... args) {
        Logger8.logInternal(TAG, 2, format, args);
    }

    public static void logDebug(String TAG, String format, Object... args) {
        Logger8.logInternal(TAG, 3, format, args);
    }

    static void logInfo(String TAG, String format, Object... args) {
        Logger8.logInternal(TAG, 4, format, args);
    }

    public static void logWarn(String TAG, String format, Object... args) {
        Logger8.logInternal(TAG, 5, format, args);
    }

    static void logError(String TAG, String format, Object... args) {
        Logger8.logInternal(TAG, 6, format, args);
    }

    /**
     * Example: with level 6, logInfo passes 4, and 6 <= 4 fails, so nothing prints; logError
     * passes 6 and prints. Any other number falls to default and is dropped. The TAG parameter
     * shadows the class field.
     */
    private static void logInternal(String TAG, int level, String format, Object... args) {
        if (Logger8.level <= level) {
            switch (level) {
                case 2:
                    Log.v(Logger8.TAG, Logger8.formatMessage(TAG, format, args));
                    return;
                case 3:
                    Log.d(Logger8.TAG, Logger8.formatMessage(TAG, format, args));
                    return;
                case 4:
                    Log.i(Logger8.TAG, Logger8.formatMessage(TAG, format, args));
                    return;
                case 5:
                    Log.w(Logger8.TAG, Logger8.formatMessage(TAG, format, args));
                    return;
                case 6:
                    Log.e(Logger8.TAG, Logger8.formatMessage(TAG, format, args));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * A null exception is ignored. The message is logged at error level, and the stack trace is
     * printed only while PushManager7.debug is set.
     */
    public static void logException(Exception e) {
        if (e == null) {
            return;
        }
        Logger8.logError(StringDecoder.decode(""), e.getMessage());
        if (PushManager7.debug) {
            e.printStackTrace();
        }
    }

    /**
     * String.format runs only when at least one argument is given, so a message containing a stray
     * % and no arguments is printed unchanged. If formatting throws, the unformatted string is
     * used after the exception is logged.
     */
    private static String formatMessage(String TAG, String format, Object... args) {
        if (args != null && args.length > 0) {
            try {
                format = String.format(format, args);
            } catch (Exception e) {
                Logger8.logException(e);
            }
        }
        return TAG + StringDecoder.decode("") + format;
    }
}
