/*
 * Implements EventTracker2 by sending each call to one of three targets. Counts and timed events
 * go to the AdSettings2 instance, plain events go to the EventReporter2 as a copied map, and
 * detailed and named events go straight to the static Reporter.report. On those last two paths,
 * any exception is swallowed.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Map;

public final class AdEventReporter3 implements EventTracker2 {
    private final AdSettings2 settings;
    private final EventReporter2 reporter;
    /**
     * Both collaborators are required non-null and fixed for the object's lifetime.
     */
    public AdEventReporter3(AdSettings2 settings, EventReporter2 reporter) {
        Checks.requireNotNull(settings, StringDecoder.decode(""));
        Checks.requireNotNull(reporter, StringDecoder.decode(""));
        this.settings = settings;
        this.reporter = reporter;
    }

    @Override
    public void logCount(String eventName, int value) {
        Checks.requireNotNull(eventName, StringDecoder.decode(""));
        settings.logInt(eventName, value);
    }

    @Override
    public void logTimedEvent(String eventName, Map<String, ? extends Object> eventPayload) {
        Checks.requireNotNull(eventName, StringDecoder.decode(""));
        Checks.requireNotNull(eventPayload, StringDecoder.decode(""));
        settings.trackMap(eventName, eventPayload);
    }

    @Override
    public void logEvent(String eventName, Map<String, ? extends Object> eventPayload) {
        Checks.requireNotNull(eventName, StringDecoder.decode(""));
        Checks.requireNotNull(eventPayload, StringDecoder.decode(""));
        // A shallow HashMap copy is passed on, so the reporter can add or remove entries without
        // altering the caller's map.
        Map payload = new HashMap(eventPayload);
        reporter.reportKnown(eventName, payload);
    }

    @Override
    public void logDetailedEvent(String eventName, Map<String, ? extends Object> payload) {
        Checks.requireNotNull(eventName, StringDecoder.decode(""));
        Checks.requireNotNull(payload, StringDecoder.decode(""));
        // Any Exception from building the names or from reporting is discarded silently, so a
        // tracking failure never reaches the caller.
        try {
            String str = StringDecoder.decode("");
            // The reported name is a fixed decoded prefix followed by the caller's event name,
            // under a fixed decoded category.
            String eventName2 = StringDecoder.decode("") + eventName;
            Map<String, ? extends Object> payload2 = payload;
            Reporter.report(str, eventName2, (Map) payload2);
        }
        catch (Exception unused) {
        }

    }
    @Override
    public void logNamedEvent(String eventType, String eventName, Map<String, ? extends Object> payload) {
        Checks.requireNotNull(eventType, StringDecoder.decode(""));
        Checks.requireNotNull(eventName, StringDecoder.decode(""));
        Checks.requireNotNull(payload, StringDecoder.decode(""));
        try {
            // eventType is passed through unchanged as the report category.
            Reporter.report(eventType, eventName, (Map) payload);
        }
        catch (Exception unused) {
        }

    }
}
