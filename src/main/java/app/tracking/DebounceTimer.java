/*
 * Runs the registered listeners once, five seconds after schedule is called, on the given
 * scheduled executor. Further schedule calls are ignored until cancel clears the scheduled flag,
 * and setEnabled(false) makes schedule return at once. The pending future is kept so that cancel
 * can stop the notification before it fires.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Schedules a delayed notification of its listeners.
 */
class DebounceTimer {

    public interface Callback2 {
        void onTimeout();
    }

    private static final long INTERVAL_MILLIS = 5000L;
    private final ScheduledExecutorService executor;
    private final List<Callback2> listeners = new ArrayList<>();
    private volatile boolean enabled = true;
    /**
     * Holds the future of the notification not yet run; the task clears it itself just before
     * notifying listeners.
     */
    final AtomicReference<ScheduledFuture<?>> pending = new AtomicReference<>();

    /**
     * Set by schedule and cleared only by cancel, so after a notification fires, schedule does
     * nothing until cancel runs.
     */
    boolean scheduled = false;

    public DebounceTimer(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void notifyListeners() {
        for (Callback2 listener : listeners) {
            listener.onTimeout();
        }
    }

    public void addListener(Callback2 listener) {
        listeners.add(listener);
    }

    /**
     * Cancels the pending notification, if any.
     */
    public void cancel() {
        scheduled = false;
        ScheduledFuture<?> future = pending.getAndSet(null);
        if (future != null) {
            future.cancel(false);
        }
    }

    /**
     * Schedules the listener notification a few seconds later, unless already scheduled.
     */
    public void schedule() {
        if (!enabled) {
            return;
        }

        if (!scheduled) {
            scheduled = true;
            try {
                // The new future is stored only if no other one is already held in pending.
                pending.compareAndSet(null, executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        pending.set(null);
                        notifyListeners();
                    }
                }, INTERVAL_MILLIS, TimeUnit.MILLISECONDS));
            } catch (RejectedExecutionException e) {
                // When the executor refuses the task, scheduled stays true, so later schedule
                // calls do nothing until cancel.
                Logger2.getLogger().log(StringDecoder.decode(""), StringDecoder.decode(""), e);
            }
        }
    }
}
