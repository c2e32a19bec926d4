/*
 * A source of pending push events, with a check for whether any are available.
 */
package app.tracking;

import com.fenreto.opa.response.PushEvent;

public interface PushEventSource {
    PushEvent[] getEvents();
    boolean hasEvents();
}
