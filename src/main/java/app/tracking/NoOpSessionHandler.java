/*
 * Accepts every session call and does nothing: events passed in are dropped, configure sets
 * nothing up, and hasStoredEvents returns false.
 */
package app.tracking;

import java.io.IOException;

/**
 * A session handler that does nothing.
 */
class NoOpSessionHandler implements SessionHandler {

    @Override
    public void upload() {}

    @Override
    public void cancelUpload() {}

    @Override
    public void purge() {}

    @Override
    public boolean hasStoredEvents() throws IOException {
        return false;
    }

    @Override
    public void handleEvent(AdCallbacks.Callback2 ad) {}

    @Override
    public void configure(AdAction ad, String dataApi) {}
}
