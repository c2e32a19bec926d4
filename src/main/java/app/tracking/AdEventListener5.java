/*
 * Callback that receives an event type, a payload map and an int value.
 */
package app.tracking;

import java.util.Map;

public interface AdEventListener5 {
    void onEvent(int eventType, Map<String, ? extends Object> data, int value);
}
