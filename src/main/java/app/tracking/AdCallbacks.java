package app.tracking;

import android.app.Activity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One event of the kits' event tracker: its type, the app details it was built with, its time, and by type the
 * lifecycle details, the custom name and attributes, or the predefined name and attributes.
 */
final class AdCallbacks {
    static final String KEY_ACTIVITY = StringDecoder.decode("");
    static final String KEY_INSTALLED_AT = StringDecoder.decode("");
    static final String KEY_VALUE = StringDecoder.decode("");

    enum EventType {
        START, RESUME, PAUSE, STOP, INSTALL, CUSTOM, PREDEFINED
    }

    /** Builds the event once the app details are known. */
    interface Callback2 {
        AdCallbacks build(EventDetails details);
    }

    final EventDetails details;
    final long timestamp;
    final EventType eventType;
    final Map<String, String> metadata;
    final String customName;
    final Map<String, Object> extras;
    final String action;
    final Map<String, Object> params;

    private AdCallbacks(EventDetails details, EventType eventType, Map<String, String> metadata, String customName,
                        Map<String, Object> extras, String action, Map<String, Object> params) {
        this.details = details;
        this.timestamp = System.currentTimeMillis();
        this.eventType = eventType;
        this.metadata = metadata;
        this.customName = customName;
        this.extras = extras;
        this.action = action;
        this.params = params;
    }

    /** A custom event named category, with the action as its attribute. */
    static Callback2 create(String category, String action) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(KEY_VALUE, action);
        return details -> new AdCallbacks(details, EventType.CUSTOM, null, category, attributes, null, null);
    }

    /** The install event, with the install time. */
    static Callback2 create(long installedAt) {
        Map<String, String> metadata = Collections.singletonMap(KEY_INSTALLED_AT, Long.toString(installedAt));
        return details -> new AdCallbacks(details, EventType.INSTALL, metadata, null, null, null, null);
    }

    /** A lifecycle event of an activity. */
    static Callback2 create(EventType type, Activity activity) {
        Map<String, String> metadata = Collections.singletonMap(KEY_ACTIVITY, activity.getClass().getName());
        return details -> new AdCallbacks(details, type, metadata, null, null, null, null);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + eventType + StringDecoder.decode("") + timestamp
                + StringDecoder.decode("") + metadata + StringDecoder.decode("") + customName
                + StringDecoder.decode("") + extras + StringDecoder.decode("") + action
                + StringDecoder.decode("") + params + StringDecoder.decode("") + details;
    }
}
