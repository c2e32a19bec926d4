package app.tracking;

import java.util.concurrent.CopyOnWriteArrayList;

public class Logger9 {

    private static CopyOnWriteArrayList<LogSink> listeners = new CopyOnWriteArrayList<>();


    public static void register(LogSink listener) {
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

    public interface LogListener {
        void onLog(LogLevel level, String tag, String message);
    }

}
