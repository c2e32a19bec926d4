/*
 * Receives ad events, stamps each one with its event code and network type, and hands the result
 * to a sink under one fixed event name. It then fans the event out to registered listeners. Each
 * listener gets its own copy of the map, with app and device details read from AppBootstrap added.
 * A listener's changes to its map therefore do not reach the sink or other listeners. The listener
 * list is a plain ArrayList with no synchronization.
 */
package app.tracking;

import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class EventReporter3 implements AdEventListener5 {
    private final EventCallback2 sink;
    private final ArrayList<EventListener> listeners;

    public static final String EVENT_NAME = StringDecoder.decode("");
    public static final String KEY_EVENT_ID = StringDecoder.decode("");
    public static final String KEY_PAGE = StringDecoder.decode("");
    public static final String KEY_SLOT = StringDecoder.decode("");
    public static final String KEY_NETWORK = StringDecoder.decode("");
    public static final String KEY_DEVICE = StringDecoder.decode("");
    public static final String KEY_VERSION = StringDecoder.decode("");
    public static final String KEY_PLATFORM = StringDecoder.decode("");
    public static final String KEY_SESSION = StringDecoder.decode("");

    public static final Sentinel SENTINEL = new Sentinel(null);

    public interface EventListener {
        void onEvent(int i, Map<String, ? extends Object> map);
    }

    public EventReporter3(EventCallback2 sink) {
        this.sink = sink;
        this.listeners = new ArrayList<>();
    }

    @Override // app.tracking.AdEventListener5
    public void onEvent(int eventCode, Map<String, ? extends Object> params, int networkType) {
        // Copying leaves the caller's map untouched. The two added entries overwrite any entries
        // in params that use the same keys. A null params makes the HashMap constructor throw
        // NullPointerException.
        Map copy = (Map) new HashMap(params);
        copy.put(StringDecoder.decode(""), Integer.valueOf(eventCode));
        copy.put(StringDecoder.decode(""), Integer.valueOf(networkType));
        this.sink.onEvent(EVENT_NAME, copy);
        // The sink always receives the event before any listener does.
        dispatch(eventCode, copy);
    }

    /**
     * Null entries are skipped. Registering a listener from inside onEvent while this loop runs
     * makes the iterator throw ConcurrentModificationException.
     */
    private final void dispatch(int eventType, Map<String, ? extends Object> source) {
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            EventListener listener = it.next();
            if (listener != null) {
                // every listener gets its own copy enriched with device info
                Map copy = (Map) new HashMap(source);
                addDeviceInfo(copy);
                listener.onEvent(eventType, copy);
            }
        }
    }

    /**
     * The version code defaults to 0 when AppBootstrap has no config. A missing app id is stored
     * as an empty string. Every put here overwrites a same-keyed entry that came with the event.
     */
    private final void addDeviceInfo(Map<String, Object> map) {
        String key = StringDecoder.decode("");
        int type = 0;
        if (AppBootstrap.INSTANCE.getConfig() != null) {
            AdSettings2 settings = AppBootstrap.INSTANCE.getConfig();
            type = settings.getVersionCode();
        }
        map.put(key, type);
        map.put(StringDecoder.decode(""), 713);
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), AppBootstrap.INSTANCE.getLaunchTime());
        map.put(StringDecoder.decode(""), AppBootstrap.INSTANCE.getStartTime());
        map.put(StringDecoder.decode(""), AppBootstrap.INSTANCE.getProcessId());
        map.put(StringDecoder.decode(""), AppBootstrap.INSTANCE.getBootElapsed());
        String appIdKey = StringDecoder.decode("");
        String appId = AppBootstrap.INSTANCE.getAppId();
        map.put(appIdKey, appId == null ? "" : appId);
        map.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
    }

    /**
     * Nulls and duplicates are accepted; a listener added twice is called twice for each event.
     */
    public final void addListener(EventListener listener) {
        this.listeners.add(listener);
    }

    public static final class Sentinel {
        private Sentinel() {
        }

        public Sentinel(ConstructorMarker constructorMarker) {
            this();
        }
    }
}
