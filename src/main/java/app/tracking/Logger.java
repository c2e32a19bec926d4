/*
 * Base class that supplies a shared main-thread Handler and a LOG helper. Every LOG write is gated
 * by the constant DEBUG flag, which is false, so nothing reaches logcat, although info and error
 * still run their null checks. Subclasses call runOnMain to run a MainTask at once when already on
 * the main thread, or to post it there from any other thread.
 */
package app.tracking;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Logger {
    private static final boolean DEBUG = false;
    private static String tag;
    private static final Handler handler;
    /**
     * Static initializers run in textual order, so LOG is created before the static blocks below
     * assign tag and handler.
     */
    public static final LogHelper LOG = new LogHelper(null);

    public static final String getTag() {
        return tag;
    }

    public static final boolean isDebug() {
        return DEBUG;
    }

    public static final class LogHelper {
        private LogHelper() {
        }

        public LogHelper(ConstructorMarker marker) {
            this();
        }

        public final boolean isOreoOrLater() {
            // 26 is Android O, the first release that restricts starting services from the
            // background.
            return Build.VERSION.SDK_INT >= 26;
        }

        public final boolean isDebug() {
            return Logger.isDebug();
        }

        public final void log(String message) {
            if (Logger.isDebug()) {
                Log.d(Logger.getTag(), message);
            }
        }

        public final void info(String message) {
            Checks.checkParameterNotNull(message, StringDecoder.decode(""));
            if (Logger.isDebug()) {
                Log.i(Logger.getTag(), message);
            }
        }

        public final void info(String tag, String message) {
            Checks.checkParameterNotNull(tag, StringDecoder.decode(""));
            Checks.checkParameterNotNull(message, StringDecoder.decode(""));
            if (Logger.isDebug()) {
                Log.i(tag, message);
            }
        }

        public final void error(String message) {
            Checks.checkParameterNotNull(message, StringDecoder.decode(""));
            if (Logger.isDebug()) {
                Log.e(Logger.getTag(), message);
            }
        }

        public final void error(String tag, String message) {
            Checks.checkParameterNotNull(tag, StringDecoder.decode(""));
            Checks.checkParameterNotNull(message, StringDecoder.decode(""));
            if (Logger.isDebug()) {
                Log.e(tag, message);
            }
        }
    }

    static {
        tag = StringDecoder.decode("");
    }

    static {
        tag = StringDecoder.decode("");
        // Bound to the main looper, so any task posted through it runs on the UI thread whichever
        // thread posts it.
        handler = new Handler(Looper.getMainLooper());
    }

    private final boolean isMainThread() {
        // Comparing loopers identifies the main thread; a thread with no looper gives null and
        // counts as not main.
        return Checks.areEqual(Looper.myLooper(), Looper.getMainLooper());
    }

    protected final void runOnMain(MainTask mainTask) {
        Checks.checkParameterNotNull(mainTask, StringDecoder.decode(""));
        if (isMainThread()) {
            mainTask.run();
        } else {
            handler.post(mainTask);
        }
    }

    /**
     * No-op base class; subclasses override run, and being a Runnable lets the handler post it.
     */
    public static class MainTask implements Runnable {
        @Override
        public void run() {
        }
    }
}
