package app.tracking;

import android.util.Log;

public final class SdkLogger {

    public static void logError(String message, Exception error) {
        if (error != null) {
            Log.e(StringDecoder.decode(""), message, error);
        }
    }

    public static void logMessage(String message) {
    }

}
