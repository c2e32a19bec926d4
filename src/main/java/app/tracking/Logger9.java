/*
 * Static logging hub that forwards each message to every registered LogSink at the matching level.
 * With no sinks registered, log calls do nothing.
 */
package app.tracking;

import java.util.concurrent.CopyOnWriteArrayList;

public class Logger9 {

    /**
     * Copy-on-write lets a log call iterate without locking while another thread registers a sink.
     * Each add copies the array.
     */
    private static CopyOnWriteArrayList<LogSink> listeners = new CopyOnWriteArrayList<>();


    /**
     * A sink equal to one already in the list is ignored, so no message reaches it twice through
     * one registration.
     */
    public static void registerListener(LogSink listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    public static void logVerbose(String tag, String msg) {
        for (LogSink listener : listeners) {
            listener.verbose(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        for (LogSink listener : listeners) {
            listener.debug(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        for (LogSink listener : listeners) {
            listener.info(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        for (LogSink listener : listeners) {
            listener.warn(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        for (LogSink listener : listeners) {
            listener.error(tag, msg);
        }
    }

    /** Goes to the sinks' error level, the highest they have. */
    public static void logAssert(String tag, String msg) {
        logError(tag, msg);
    }

    public interface LogListener {
        void onLog(LogLevel level, String tag, String message);
    }

}
