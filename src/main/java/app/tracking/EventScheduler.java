package app.tracking;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/** Buffers the ad statistics and sends them a check interval after they start to wait. */
public final class EventScheduler {
    public static final EventScheduler INSTANCE = new EventScheduler();
    public static final EventScheduler instance = INSTANCE;
    private final ArrayList<AdEvent> buffer = new ArrayList<>();
    private Runnable pendingTask;

    private EventScheduler() {
    }

    public final void add(AdEvent event) {
        synchronized (buffer) {
            buffer.add(event);
        }
        schedule();
    }

    /** Arms the next check, unless one is pending; ScheduledTask runs it. */
    public final synchronized void schedule() {
        if (pendingTask == null) {
            pendingTask = ScheduledTask.instance;
            new Handler(Looper.getMainLooper()).postDelayed(pendingTask, Companion.CHECK_INTERVAL);
        }
    }

    /** Sends the events buffered during the interval that has just passed. */
    public static void schedule(EventScheduler scheduler, long interval) {
        ArrayList<AdEvent> events;
        synchronized (scheduler.buffer) {
            events = new ArrayList<>(scheduler.buffer);
            scheduler.buffer.clear();
        }
        for (AdEvent event : events) {
            event.sendSSP();
        }
    }

    public static void setPendingTask(EventScheduler scheduler, Runnable task) {
        synchronized (scheduler) {
            scheduler.pendingTask = task;
        }
    }

    public static final class Companion {
        public static final long CHECK_INTERVAL = 10000L;
    }
}
