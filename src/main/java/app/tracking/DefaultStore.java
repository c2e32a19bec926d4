package app.tracking;

import java.util.Map;

/**
 * The billing events' default tracker: hands them to the SDK's event tracker.
 */
public class DefaultStore implements Tracker {

    @Override
    public void track(String eventId) {
        AdEventLogger tracker = SdkHost.serviceHub.getTracker();
        if (tracker != null) {
            tracker.logEvent(eventId);
        }
    }

    @Override
    public void track(String eventId, Map data) {
        AdEventLogger tracker = SdkHost.serviceHub.getTracker();
        if (tracker != null) {
            tracker.logEvent(eventId, data);
        }
    }
}
