/*
 * Abstract base for event handlers: the four getters return null or -1 unless overridden, and each
 * subclass must implement dispatch.
 */
package app.tracking;

import java.util.Map;

/** Base class for event handlers. */
public abstract class EventHandler2 {

    public String getKey() {
        return null;
    }

    public String getLabel() {
        return null;
    }

    public int getPriority() {
        return -1;
    }

    public String getSourceName() {
        return null;
    }

    public abstract void dispatch(String key, String label, Map<String, Object> args);
}
