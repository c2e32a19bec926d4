package app.tracking;

import java.io.IOException;

/** The periodic upload of a session handler's stored events. */
interface Lifecycle {
    void cancelUpload();

    boolean hasStoredEvents() throws IOException;
}
