package app.tracking;

import android.util.Log;

/** The ad SDK's trace log, written when AdManager2's trace flag is on. */
public final class TraceLog {
    public static final TraceLog INSTANCE = new TraceLog();

    private TraceLog() {
    }

    public void info(String message) {
        Log.i(StringDecoder.decode(""), message);
    }
}
