/*
 * Forwards events to the Tracker supplied by SdkConfig and logs each one; events with data first
 * get the stored identifier added.
 */
package app.tracking;

import java.util.Map;

public class EventTracker3 implements Tracker {
    private static EventTracker3 instance;

    private static final String TAG = EventTracker3.class.getSimpleName();

    /**
     * Created lazily under a lock on Tracker.class; the second null check stops two racing threads
     * from both creating one.
     */
    public static EventTracker3 getInstance() {
        if (instance == null) {
            synchronized (Tracker.class) {
                if (instance == null) {
                    instance = new EventTracker3();
                }
            }
        }
        return instance;
    }

    private String identifier;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void track(String eventId) {
        BillingLog.verbose(TAG, eventId);
        SdkContext.getInstance().getConfig().getTracker().track(eventId);
    }

    @Override
    public void track(String eventId, Map data) {
        report(eventId, data, true);
    }

    public void report(String eventId, Map data, boolean isUserId) {
        if (isUserId) {
            // Writes into the caller's map, so it must be mutable; a null identifier is sent as an
            // empty string.
            data.put(StringDecoder.decode("DUEIXlFb"), identifier == null ? "" : identifier);
        }
        BillingLog.verbose(TAG, eventId + StringDecoder.decode("Qh9B") + data);
        SdkContext.getInstance().getConfig().getTracker().track(eventId, data);
    }
}
