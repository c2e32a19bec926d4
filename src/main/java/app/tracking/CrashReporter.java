/*
 * Uncaught-exception handler that logs crash events through an EventTracker2, then chains to the
 * handler that was the default at construction. A background-thread crash whose stack holds a
 * class matching the first decoded marker, and none matching the second, is swallowed up to
 * maxRestarts times. Each swallowed crash raises restartCount, pushes it into SessionTracker,
 * blocks several ad types and registers activity resume/pause logging once. Past the limit, and
 * for every other crash, a crash event is logged and the default handler runs. OutOfMemoryError
 * gets an extra memory report first.
 */
package app.tracking;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public CrashReporter(Context context, EventTracker2 tracker) {
        this.reporter = tracker;
        this.appContext = context.getApplicationContext();
        // Captured at construction, before this handler can be installed, so the final chain call
        // goes to the previous handler rather than back into this one.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Thread uiThread = Looper.getMainLooper().getThread();
        // OutOfMemoryError is excluded here because the else branch reports it on any thread.
        // Main-thread crashes skip both branches and go straight to the final log and the default
        // handler.
        if (thread.getId() != uiThread.getId() && !Intrinsics.areEqual(error.getClass(), OutOfMemoryError.class)) {
            boolean inTrackedCode = false;
            boolean inExcludedCode = false;

            // Scans the whole trace: a single excluded frame anywhere blocks swallowing, even when
            // tracked frames also appear.
            for (StackTraceElement element : error.getStackTrace()) {
                String className = element.getClassName();
                if (StringsKt.contains(className, StringDecoder.decode(""), false)) {
                    inTrackedCode = true;
                } else if (StringsKt.contains(className, StringDecoder.decode(""), false)) {
                    inExcludedCode = true;
                }
            }
            // A background-thread crash in matching code is swallowed while under the restart limit
            if (inTrackedCode && !inExcludedCode) {
                // Example: with maxRestarts 10, the first ten matching crashes return here with
                // counts 1 to 10. The eleventh skips this block, is logged with false, and reaches
                // the default handler.
                if (this.restartCount < maxRestarts) {
                    ++this.restartCount;
                    this.setupLifecycleTracking();
                    SessionTracker.instance.setSequence(this.restartCount);
                    Map<String, Object> params = this.buildCrashInfo(thread, error);
                    params.put(StringDecoder.decode(""), SessionTracker.instance.getSessionId());
                    params.put(StringDecoder.decode(""), this.restartCount);
                    params.put(StringDecoder.decode(""), true);
                    this.reporter.logEvent(StringDecoder.decode(""), params);
                    return;
                }

                // Logged with the count still at the limit and the flag false, then falls through
                // to the generic crash log, so this crash produces two events.
                Map<String, Object> params = this.buildCrashInfo(thread, error);
                params.put(StringDecoder.decode(""), SessionTracker.instance.getSessionId());
                params.put(StringDecoder.decode(""), this.restartCount);
                params.put(StringDecoder.decode(""), false);
                this.reporter.logEvent(StringDecoder.decode(""), params);
            }
        } else if (Intrinsics.areEqual(error.getClass(), OutOfMemoryError.class)) {
            this.reportOutOfMemory(thread, error);
        }

        this.reporter.logEvent(StringDecoder.decode(""), this.buildCrashInfo(thread, error));
        this.defaultHandler.uncaughtException(thread, error);
    }

    /**
     * Gathers manufacturer, model, OS release, exception class, thread name, the full printed
     * stack trace and the process's elapsed CPU time in milliseconds, all under decoded keys.
     */
    private final Map<String, Object> buildCrashInfo(Thread thread, Throwable error) {
        Map<String, Object> crashInfo = new HashMap<String, Object>();
        crashInfo.put(StringDecoder.decode(""), Build.MANUFACTURER);
        crashInfo.put(StringDecoder.decode(""), Build.MODEL);
        crashInfo.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
        crashInfo.put(StringDecoder.decode(""), error.getClass().getName());
        crashInfo.put(StringDecoder.decode(""), thread.getName());
        StringWriter trace = new StringWriter();
        PrintWriter writer = new PrintWriter((Writer)trace);

        error.printStackTrace(writer);
        crashInfo.put(StringDecoder.decode(""), trace.toString());
        crashInfo.put(StringDecoder.decode(""), android.os.Process.getElapsedCpuTime());
        return crashInfo;
    }

    private final Map<String, Object> buildActivityInfo(Activity activity, String action) {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put(StringDecoder.decode(""), activity.getClass().getName());
        info.put(StringDecoder.decode(""), SessionTracker.instance.getSessionId());
        info.put(StringDecoder.decode(""), this.restartCount);
        info.put(StringDecoder.decode(""), action);
        return info;
    }

    /**
     * Runs on every swallowed crash. The four block calls repeat each time, but the lifecycle
     * callbacks are registered only once, and only when the stored context is an Application.
     */
    private final void setupLifecycleTracking() {
        MoPubAdType.instance.block();
        AdFormats.BANNER.block();
        MoPubAdType.instance.block();
        AdConstants.REWARDED_VIDEO.block();
        if (this.lifecycleCallbacks == null && this.appContext instanceof Application) {
            Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Resume and pause each log the activity class with the session id and the
                    // current restart count, so activity flow after a swallowed crash can be
                    // followed.
                    CrashReporter.this.reporter.logEvent(StringDecoder.decode(""), CrashReporter.this.buildActivityInfo(activity, StringDecoder.decode("")));
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    CrashReporter.this.reporter.logEvent(StringDecoder.decode(""), CrashReporter.this.buildActivityInfo(activity, StringDecoder.decode("")));
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
            this.lifecycleCallbacks = callbacks;
            ((Application)this.appContext).registerActivityLifecycleCallbacks(callbacks);
        }

    }

    /**
     * Adds the SessionTracker count, the milliseconds since its last time (-1 when none is
     * recorded) and the process's total PSS in KB when ActivityManager returns data. Example:
     * lastTime 5000 with elapsedRealtime 8000 gives 3000.
     */
    private final void reportOutOfMemory(Thread thread, Throwable error) {
        Map<String, Object> params = this.buildCrashInfo(thread, error);
        int count = SessionTracker.instance.getCount();
        params.put(StringDecoder.decode(""), count);
        long lastTime = SessionTracker.instance.getLastTime();
        long elapsed = lastTime > 0L ? SystemClock.elapsedRealtime() - lastTime : -1L;
        params.put(StringDecoder.decode(""), elapsed);
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) this.appContext.getSystemService(StringDecoder.decode(""));
        if (manager != null) {
            Debug.MemoryInfo[] memoryInfos = manager.getProcessMemoryInfo(new int[]{pid});

            if (memoryInfos.length > 0) {
                Debug.MemoryInfo memoryInfo = memoryInfos[0];
                int totalPss = memoryInfo.getTotalPss();
                params.put(StringDecoder.decode(""), totalPss);
            }
        }

        this.reporter.logEvent(StringDecoder.decode(""), params);
    }

    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Shared by all instances, while restartCount is kept per instance.
     */
    private static int maxRestarts = 10;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private final Context appContext;
    private final EventTracker2 reporter;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private int restartCount;
}
