package app.tracking;

/** The A/B engine's metrics: start-up, parameter reads, database errors, sync results and timings, written to its log. */
final class AnalyticsReporter {
    private static final String TAG = AnalyticsReporter.class.getSimpleName();
    private static long startMillis;

    private AnalyticsReporter() {
    }

    static synchronized void init() {
        if (startMillis == 0L) {
            startMillis = System.currentTimeMillis();
        }
    }

    static void logEvent(String token, String md5Token) {
        Logger8.logInfo(TAG, "init %s %s after %d ms", token, md5Token, System.currentTimeMillis() - startMillis);
    }

    static void logDetail(String key, String value, String source) {
        Logger8.logDebug(TAG, "param %s = %s from %s", key, value, source);
    }

    static void logMessage(String tag, String message) {
        Logger8.logWarn(TAG, "%s: %s", tag, message);
    }

    static void logResult(TimedTask task) {
        Logger8.logInfo(TAG, "%s #%d %s net %d: http %d code %d '%s' in %d ms", task.getMessage(), task.getExtra(),
                task.url, task.networkType, task.httpStatus, task.code, task.message, task.elapsedMillis);
    }

    static void logTiming(String error, long spentMillis, long delayMillis, long sinceLastMillis) {
        Logger8.logInfo(TAG, "check '%s' spent %d delay %d since last %d", error, spentMillis, delayMillis, sinceLastMillis);
    }
}
