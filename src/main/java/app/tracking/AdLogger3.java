/*
 * Holds one shared instance that reports debug as permanently off and writes info messages to the
 * Android log.
 */
package app.tracking;

import android.util.Log;

public final class AdLogger3 {
    private static final boolean DEBUG_ENABLED = false;
    public static final AdLogger3 INSTANCE = new AdLogger3();

    private AdLogger3() {
    }

    //Property.
    public final boolean isDebugEnabled() {
        return DEBUG_ENABLED;
    }

    //Event
    public final void logInfo(String logTag, String logMessage) {
        // Both arguments are checked for null before Log.i is reached.
        NullChecks.checkNotNull(logTag, StringDecoder.decode("FlIG"));
        NullChecks.checkNotNull(logMessage, StringDecoder.decode("D0AG"));
        Log.i(logTag, logMessage);
    }
}
