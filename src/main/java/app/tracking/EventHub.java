package app.tracking;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The ad SDK's event hub: the sinks its events are handed to. */
public final class EventHub {
    public static final EventHub INSTANCE = new EventHub();
    private final List<EventCallback2> callbacks = new CopyOnWriteArrayList<>();

    private EventHub() {
    }

    public EventHub getDefault() {
        return this;
    }

    public void register(EventCallback2 callback) {
        callbacks.add(callback);
    }
}
