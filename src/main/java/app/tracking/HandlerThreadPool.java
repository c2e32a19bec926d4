/*
 * Singleton that hands out one started HandlerThread per ad source type name, creating it lazily
 * on the first request.
 */
package app.tracking;

import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Objects;

public final class HandlerThreadPool {
    public static final HandlerThreadPool INSTANCE = new HandlerThreadPool();
    private static final HashMap<String, HandlerThread> threads = new HashMap<>();

    private HandlerThreadPool() {
    }

    /**
     * Synchronized so two callers asking for the same type name cannot both start a thread;
     * entries are only ever added, so the map grows with the number of distinct names.
     */
    public final synchronized HandlerThread getThread(AdSource adSource) {
        HandlerThread t;
        Objects.requireNonNull(adSource, StringDecoder.decode(""));
        String key = adSource.getTypeName();
        t = threads.get(key);
        if (t == null) {
            t = new HandlerThread(key);
            t.start();
            threads.put(key, t);
        }
        return t;
    }
}
