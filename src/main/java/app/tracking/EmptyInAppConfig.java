/*
 * Default EventCallback that StallMonitor installs when it gets no config: it offers no
 * placements, a new empty list on each call, and its onEvent only rejects null arguments.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EmptyInAppConfig implements EventCallback {
    EmptyInAppConfig() {
    }

    @Override
    public List<String> getPlacements() {
        return new ArrayList();
    }
    
    @Override
    public void onEvent(String eventName, Map<?, ?> eventData) {
        NullChecks.checkParameter(eventName, StringDecoder.decode("EQ=="));
        NullChecks.checkParameter(eventData, StringDecoder.decode("D1IR"));
    }
}
