/*
 * Event sink; EventTracker3 implements it and forwards to the Tracker from SdkConfig.
 */
package app.tracking;

import java.util.Map;

public interface Tracker {
    void track(String eventId);

    void track(String eventId, Map data);
}
