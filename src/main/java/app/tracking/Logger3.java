package app.tracking;

/** A logger that writes each level only when it is loggable for the tag. */
public interface Logger3 {
    boolean isLoggable(String tag, int level);

    void logDebug(String tag, String msg, Throwable t);

    void logWarning(String tag, String msg, Throwable t);

    void logError(String tag, String msg, Throwable t);

    void logDebug(String tag, String msg);

    void logVerbose(String tag, String msg);

    void logInfo(String tag, String msg);

    void logWarning(String tag, String msg);

    void logError(String tag, String msg);

    void println(int priority, String tag, String msg);
}
