/*
 * Builds an EventQueue with a JSON report serializer, a time provider and Storage in the directory
 * that the FileSupplier gives. create refuses to run on the main thread.
 */
package app.tracking;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

class SessionFactory {
    final Context context;
    final FileSupplier source;
    static final String STORE_DIR_NAME = StringDecoder.decode("");
    static final String STORE_FILE_NAME = StringDecoder.decode("");

    public SessionFactory(Context context, FileSupplier fileSupplier) {
        this.context = context;
        this.source = fileSupplier;
    }

    // Touches the file system, so it must not run on the main thread
    public EventQueue create() throws IOException {
        // Comparing against the main looper detects the UI thread, and the call throws
        // IllegalStateException instead of doing file work there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        // Each call builds a fresh EventQueue and Storage; nothing is cached between calls.
        return new EventQueue(this.context, new ReportJsonSerializer(), new TimeProvider(), new Storage(this.context, this.source.getFile(), STORE_FILE_NAME, STORE_DIR_NAME));
    }
}
