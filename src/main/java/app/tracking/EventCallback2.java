/*
 * One-method callback taking an event name and a map of that event's parameters.
 */
package app.tracking;

import java.util.Map;

public interface EventCallback2 {
    void onEvent(String eventName, Map<String, ? extends Object> params);
}
