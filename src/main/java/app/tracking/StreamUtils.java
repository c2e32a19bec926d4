package app.tracking;

import java.io.Closeable;

/** Closes a stream that may be null, ignoring a failure to close. */
final class StreamUtils {
    private StreamUtils() {
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }
}
