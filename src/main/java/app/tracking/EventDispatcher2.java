/*
 * Keeps a synchronized list of EventListener objects and hands each dispatched MaxAdBase to each
 * of them in the order they were added. Dispatch walks a copy, so listeners added or removed
 * during delivery only affect later dispatches.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventDispatcher2 {

    private final List<EventListener> listeners = Collections.synchronizedList( new ArrayList() );


    public interface EventListener {
        void onEvent(MaxAdBase ad);
    }

    public void addListener(EventListener listener) {
        this.listeners.add( listener );
    }

    public void dispatch(MaxAdBase ad) {
        for(Object listener: new ArrayList( this.listeners )) {
            ((EventListener)listener).onEvent( ad );
        }
    }

    public void removeListener(EventListener listener) {
        this.listeners.remove( listener );
    }
}
