package app.tracking;

import android.util.Log;

/** Writes the SDK helpers' messages to logcat under one tag. */
public final class Log2 {
    private static final String TAG = "tracking";

    private Log2() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
