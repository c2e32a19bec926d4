/*
 * Base for queued SDK work. Each task captures four things when it is built: its name, the
 * controller, the controller's logger and the application context. Subclasses implement run(), and
 * every logging helper passes the task name as the tag.
 */
package app.tracking;

import android.content.Context;

/**
 * Base class for SDK task implementations.
 */
public abstract class AdBaseTask implements Runnable {

    private final Context context;
    private final String      taskName;
    protected final SdkController sdk;
    private final   SdkLogger logger;

    private final boolean retryOnFailure;

    /**
     * The two-argument form leaves retryOnFailure false.
     */
    public AdBaseTask(String name, SdkController sdk) {
        this(name, sdk, false);
    }

    public AdBaseTask(String name, SdkController sdk, boolean retryOnFailure) {
        this.taskName = name;
        this.sdk = sdk;
        // The logger and context are taken from the controller here, so sdk must be non-null and
        // these two stay fixed for the task's lifetime.
        this.logger = sdk.getLogTrace();
        this.context = sdk.getAppContext();
        this.retryOnFailure = retryOnFailure;
    }

    protected void logWarning(String m) {
        logger.printInfo(taskName, m);
    }

    protected SdkController getSdk() {
        return sdk;
    }

    protected void logVerbose(String m) {
        logger.printError(taskName, m);
    }

    public boolean isRetryOnFailure() {
        return retryOnFailure;
    }

    protected Context getContext() {
        return context;
    }

    public String getTaskName() {
        return taskName;
    }

    protected void logInfo(String m) {
        logger.printLong(taskName, m);
    }

    protected void logDebug(String m) {
        logger.printDebug(taskName, m);
    }

    protected void logError(String m, Throwable th) {
        logger.printErrorWithCause(taskName, m, th);
    }

}
