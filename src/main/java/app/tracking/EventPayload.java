/*
 * Pairs an event name with its parameter bundle, which the analytics bridge passes to the external
 * logger.
 */
package app.tracking;

import android.os.Bundle;

public class EventPayload {

    private final String name;
    private final Bundle params;

    EventPayload(String name, Bundle params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public Bundle getParams() {
        return params;
    }
}
