package app.tracking;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** Single-thread executors on daemon threads named for the kit part they serve. */
final class ExecutorFactory {
    private ExecutorFactory() {
    }

    static ExecutorService create(String name) {
        return Executors.newSingleThreadExecutor(r -> thread(r, name));
    }

    static ScheduledExecutorService newScheduledExecutor(String name) {
        return Executors.newSingleThreadScheduledExecutor(r -> thread(r, name));
    }

    private static Thread thread(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
