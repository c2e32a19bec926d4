/*
 * Analytics sink with count, plain, detailed, named and timed event logging, taking parameters as
 * a string-keyed map.
 */
package app.tracking;

import java.util.Map;

public interface EventTracker2 {
    void logCount(String event, int count);

    void logDetailedEvent(String event, Map<String, ? extends Object> params);

    void logEvent(String event, Map<String, ? extends Object> params);

    void logNamedEvent(String event, String name, Map<String, ? extends Object> params);

    void logTimedEvent(String event, Map<String, ? extends Object> params);

    /**
     * Forwards to logEvent, so implementers get track without overriding it.
     */
    default void track(String event, Map<String, ? extends Object> params) {
        logEvent(event, params);
    }
}
