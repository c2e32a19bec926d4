package app.tracking;

import android.util.Log;

/** The ad SDK's trace log, written only while tracing is on. */
public final class AppLogger {
    public static final AppLogger instance = new AppLogger();
    public static final AppLogger Companion = instance;
    private static final String TAG = AppLogger.class.getSimpleName();

    private AppLogger() {
    }

    public void info(String message) {
        Log.i(TAG, message);
    }

    public void warn(String message) {
        Log.w(TAG, message);
    }

    public void infoWithTag(String tag, String message) {
        Log.i(tag, message);
    }

    public void debugWithTag(String tag, String message) {
        Log.d(tag, message);
    }

    public void debugWithTag(PlacementParams placement, String message) {
        Log.d(TAG, placement.getIndex() + " " + message);
    }

    public void infoEvent(PlacementParams placement, String message) {
        Log.i(TAG, placement.getIndex() + " " + message);
    }

    public void warnEvent(PlacementParams placement, String message) {
        Log.w(TAG, placement.getIndex() + " " + message);
    }

    public void errorEvent(PlacementParams placement, String message) {
        Log.e(TAG, placement.getIndex() + " " + message);
    }
}
