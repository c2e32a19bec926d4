package app.tracking;

import android.content.Context;

/** Time conversions and process facts for the stall monitor's reports. */
public final class ProcessStats {
    private ProcessStats() {
    }

    public static double nanosToMillis(long nanos) {
        return nanos / 1000000.0;
    }

    public static long millisToNanos(long millis) {
        return millis * 1000000L;
    }

    public static boolean isMainProcess(Context context) {
        return ProcessUtils.isMainProcess(context);
    }

    /** The process name's part after the package's ':' (the whole name for the main process). */
    public static String getShortProcessName(Context context) {
        String name = ProcessUtils.getProcessName(context);
        return name.substring(name.lastIndexOf(':') + 1);
    }
}
