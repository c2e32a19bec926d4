/*
 * Logs in two ways. Static helpers write straight to android.util.Log, joining component and
 * message with decoded separators. Instance methods write only while the controller's analytics
 * reports verbose logging, and they also hand the formatted text to logToSink. An error report can
 * also be forwarded to the app lifecycle's log when the caller asks for it and a config flag
 * allows it.
 */
package app.tracking;

import android.util.Log;

public final class SdkLogger {

    /**
     * Only writes when an exception is given; with a null error the message is dropped.
     */
    public static void logError(String message, Exception error) {
        if (error != null) {
            Log.e(StringDecoder.decode(""), message, error);
        }
    }

    public static void logMessage(String message) {
    }

    private final SdkController sdk;

    SdkLogger(SdkController sdk) {
        this.sdk = sdk;
    }

    public static void logInfo(String component, String message) {
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + component + StringDecoder.decode("") + message);
    }

    public static void logDebug(String component, String message) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + component + StringDecoder.decode("") + message);
    }

    /**
     * Goes through logErrorWithCause with no throwable, so unlike the instance methods it does not
     * depend on verbose logging.
     */
    public static void logError(String component, String message) {
        logErrorWithCause(component, message, null);
    }

    public static void logWarn(String component, String message) {
        Log.w(StringDecoder.decode(""), StringDecoder.decode("") + component + StringDecoder.decode("") + message);
    }

    private void logToSink(String tag, String message) {
    }

    public static void logErrorWithCause(String component, String message, Throwable cause) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + component + StringDecoder.decode("") + message, cause);
    }

    // Splits the message into pieces of the configured chunk size.
    private void logChunked(String tag, String message, boolean errorStream) {
        // A null or empty message, or a chunk size of zero or less, prints nothing; the size check
        // also keeps the division below from dividing by zero.
        if (!StringUtils.isNotEmpty(message)) {
            return;
        }
        int chunkSize = this.sdk.getConfigValue(ConfigKey.prefCount018).intValue();
        if (chunkSize <= 0) {
            return;
        }
        int totalLength = message.length();
        // This holds total plus size minus one, so dividing by chunkSize in the loop gives the
        // rounded-up chunk count. For example, 250 characters with size 100 gives 349/100 = 3
        // chunks: 0-99, 100-199 and 200-249.
        int chunkCount = (totalLength + chunkSize) - 1;
        int chunksEmitted = 0;
        while (chunksEmitted < chunkCount / chunkSize) {
            int start = chunksEmitted * chunkSize;
            String chunk = message.substring(start, Math.min(totalLength, start + chunkSize));
            // When errorStream is true, chunks go to Log.d with the caller's tag and no
            // separators. Otherwise they go through printDebug, which formats them and also feeds
            // logToSink.
            if (errorStream) {
                Log.d(tag, chunk);
            } else {
                printDebug(tag, chunk);
            }
            chunksEmitted++;
        }
    }

    /**
     * Checked on every call by the instance methods, so a change to verbose logging takes effect
     * on the next call.
     */
    private boolean isLoggingEnabled() {
        return this.sdk.getAnalytics().isVerboseLogging();
    }

    public void printDebug(String tag, String log) {
        if (isLoggingEnabled()) {
            String formattedLog = StringDecoder.decode("") + tag + StringDecoder.decode("") + log;
            Log.d(StringDecoder.decode(""), formattedLog);
            logToSink(StringDecoder.decode(""), formattedLog);
        }
    }

    /**
     * Always asks for the lifecycle forward, so an error can reach the app lifecycle even while
     * verbose logging is off.
     */
    public void printErrorWithCause(String tag, String log, Throwable throwable) {
        reportErrorWithCause(tag, true, log, throwable);
    }

    /**
     * Logs once as a warning with no throwable; only printVerbose splits text into chunks.
     */
    public void printLong(String tag, String longMessage) {
        printWarning(tag, longMessage, null);
    }

    public void printError(String tag, String log) {
        printErrorWithCause(tag, log, null);
    }

    public void printInfo(String tag, String log) {
        if (isLoggingEnabled()) {
            String formattedLog = StringDecoder.decode("") + tag + StringDecoder.decode("") + log;
            Log.i(StringDecoder.decode(""), formattedLog);
            logToSink(StringDecoder.decode(""), formattedLog);
        }
    }

    public void reportError(String tag, Boolean global, String error) {
        reportErrorWithCause(tag, global, error, null);
    }

    /**
     * Console and sink output depend on verbose logging, but the lifecycle forward is checked
     * separately. It needs globalErrorListener true, config flag prefFlag245 true and a non-null
     * app lifecycle.
     */
    public void reportErrorWithCause(String tag, Boolean globalErrorListener, String message, Throwable throwable) {
        if (isLoggingEnabled()) {
            String formattedError = StringDecoder.decode("") + tag + StringDecoder.decode("") + message;
            Log.e(StringDecoder.decode(""), formattedError, throwable);
            // The sink text appends the throwable's string form, which is "null" when no throwable
            // was given.
            logToSink(StringDecoder.decode(""), formattedError + StringDecoder.decode("") + throwable);
        }
        if (globalErrorListener && this.sdk.getConfigValue(ConfigKey.prefFlag245).booleanValue() && this.sdk.getAppLifecycle() != null) {
            this.sdk.getAppLifecycle().log(message, throwable);
        }
    }

    public void printVerbose(String tag, String log) {
        if (isLoggingEnabled()) {
            logChunked(tag, log, false);
        }
    }

    public void printWarning(String tag, String log, Throwable throwable) {
        if (isLoggingEnabled()) {
            String formattedLog = StringDecoder.decode("") + tag + StringDecoder.decode("") + log;
            Log.w(StringDecoder.decode(""), formattedLog, throwable);
            logToSink(StringDecoder.decode(""), formattedLog);
        }
    }

    public void log(String tag, String message) {
        printDebug(tag, message);
    }

    /**
     * The three-argument log is routed as an error rather than as debug output, so it can also be
     * forwarded to the app lifecycle.
     */
    public void log(String tag, String message, Throwable throwable) {
        printErrorWithCause(tag, message, throwable);
    }

    public void error(String tag, String message) {
        printError(tag, message);
    }

    public void error(String tag, String message, Throwable throwable) {
        printErrorWithCause(tag, message, throwable);
    }
}
