/*
 * Callback that receives an event name together with a map of its parameters.
 */
package app.tracking;

import java.util.Map;

public abstract interface EventCallback3 {
    public abstract void onEvent(String event, Map<String, Object> params);
}
