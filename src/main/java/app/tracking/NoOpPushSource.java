/*
 * A PushEventSource that never has events: it reports none and returns an empty array rather than
 * null.
 */
package app.tracking;

import com.fenreto.opa.response.PushEvent;

public class NoOpPushSource implements PushEventSource {
    @Override
    public PushEvent[] getEvents() {
        return new PushEvent[0];
    }

    @Override
    public boolean hasEvents() {
        return false;
    }
}
