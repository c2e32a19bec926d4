/*
 * Installs a process-wide uncaught-exception handler. For each crash it builds a CrashInfo, hands
 * it to a LinkListener, then passes the crash on to the default handler that was set before.
 * Installer.install is the entry point: it builds an instance on the application context, records
 * the send flag, installs the handler, sets the callback and publishes the instance as the static
 * one. The anonymous handler and Installer reach the instance's private state through the static
 * helper methods.
 */
package app.tracking;

import android.content.Context;

public final class CrashHandler2 {

    private static String tag = StringDecoder.decode("");

    /**
     * The handler that was active before installHandler ran; it is null when none was set.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Thread.UncaughtExceptionHandler installedHandler;
    private final Context context;
    private boolean sendEnabled;
    private LinkListener callback;

    private static CrashHandler2 instance = null;
    /**
     * One shared installer; its install method is synchronized, so concurrent installs run one at
     * a time.
     */
    public static final Installer installer = new Installer(null);

    private CrashHandler2(Context context) {
        this.context = context;
    }

    public CrashHandler2(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    public static final void setInstance(CrashHandler2 eventLogger) {
        instance = eventLogger;
    }

    public static final void install(CrashHandler2 eventLogger) {
        eventLogger.installHandler();
    }

    public static final Thread.UncaughtExceptionHandler getDefaultHandler(CrashHandler2 eventLogger) {
        return eventLogger.defaultHandler;
    }


    public static final void dispatchCrash(CrashHandler2 eventLogger, Thread thread, Throwable throwable) {
        eventLogger.handleCrash(thread, throwable);
    }

    public static final void assignSendEnabled(CrashHandler2 eventLogger, boolean sendEnabled) {
        eventLogger.sendEnabled = sendEnabled;
    }

    public static final void assignCallback(CrashHandler2 eventLogger, LinkListener callback) {
        eventLogger.setCallback(callback);
    }

    private final void setCallback(LinkListener callback) {
        this.callback = callback;
    }

    public static final class Installer {

        private Installer() {
        }

        public Installer(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null context only logs a warning and leaves any existing instance and handler in
         * place. Each call with a non-null context installs a new handler that chains to the one
         * before it, including one installed earlier by this class.
         */
        public final synchronized void install(Context context, LinkListener callback, boolean sendEnabled) {

            SdkHost.ServiceHub.logWarning(StringDecoder.decode(""), StringDecoder.decode(""));

            if (context == null) {
                SdkHost.ServiceHub.logWarning(StringDecoder.decode(""), StringDecoder.decode(""));

            } else {
                Object eventLogger = installer;
                Context context2 = context.getApplicationContext();
                CrashHandler2 reporter = new CrashHandler2(context2, null);
                assignSendEnabled(reporter, sendEnabled);
                CrashHandler2.install(reporter);
                // The callback is set after the handler is live, so a crash in that gap reaches
                // handleCrash with a null callback and is only passed on.
                assignCallback(reporter, callback);
                setInstance(reporter);
            }
        }
    }

    private void installHandler() {
        // Read before being replaced, so the new handler can delegate to it.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.installedHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(Thread thread, Throwable exception) {
                // Reporting runs first, on the crashing thread, so the callback sees the crash
                // before the previous handler runs.
                dispatchCrash(CrashHandler2.this, thread, exception);
                // Pass the crash on to the handler that was set before
                Thread.UncaughtExceptionHandler defaultHandler = getDefaultHandler(CrashHandler2.this);
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, exception);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(this.installedHandler);
    }

    private void handleCrash(Thread thread, Throwable throwable) {

        // CrashInfo builds its whole report text in its constructor, so that work happens even
        // when no callback is set.
        CrashInfo crashInfo = new CrashInfo(this.context, thread, throwable);
        if (callback != null) {
            callback.onLinkReceived(crashInfo);
        }
    }
}
