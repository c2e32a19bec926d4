/*
 * Runs named, repeating tasks on a Handler. schedule only registers a task; nothing runs until
 * scheduleAll posts every registered task with its delay. Each run checks shouldRun, then checks
 * that the generation it was posted with is still current, executes, and posts itself again. A
 * task repeats until shouldRun returns false or a newer generation begins. invalidateRuns and
 * scheduleAll both raise the generation, and reset also forgets the registered tasks.
 */
package app.tracking;

import android.os.Handler;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskScheduler2 {

    /**
     * Each posted run captures the value current when it was scheduled; it keeps running only
     * while the counter still holds that value.
     */
    private final AtomicInteger scheduleTaskGeneration = new AtomicInteger();
    /**
     * The set of registered tasks is read and changed without locking; scheduleAll works on a copy
     * of it.
     */
    private final Set<Task> tasks = new HashSet<>();
    private final SdkLogger logger;
    private final Handler handler;

    public TaskScheduler2(Handler handler, SdkController sdk) {
        if (handler == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        if (sdk == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        this.handler = handler;
        this.logger = sdk.getLogTrace();
    }

    // Runs the task after its delay and reschedules it while it should run and its generation is current
    private void scheduleTask(final Task task, final int generation) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final TaskCallback callback = task.getCallback();
                if (callback.shouldRun()) {
                    // If the generation is stale, the loop ends without executing; this is only
                    // logged.
                    if (scheduleTaskGeneration.get() == generation) {
                        try {
                            callback.execute();
                        } catch (final Throwable th) {
                            logger.logErrorWithCause(StringDecoder.decode(""), StringDecoder.decode("") + task.getName(), th);
                        }

                        // The task is posted again with the same generation even when execute
                        // threw, so one failure does not end the loop.
                        scheduleTask(task, generation);
                    } else {
                        logger.printLong(StringDecoder.decode(""), StringDecoder.decode("") + task.getName());
                    }
                } else {
                    logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + task.getName());
                }
            }
        }, task.getDelayMillis());
    }

    public void reset() {
        logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));

        invalidateRuns();
        tasks.clear();
    }

    public void invalidateRuns() {
        logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        scheduleTaskGeneration.incrementAndGet();
        // This removes every pending callback and message on this handler. The generation bump
        // also stops any run that has already been taken off the queue.
        handler.removeCallbacksAndMessages(null);
    }

    public void scheduleAll() {
        // Iterates over a snapshot, so changes to the task set made while scheduling do not affect
        // this pass.
        final Set<Task> copiedTasks = new HashSet<>(tasks);

        final int size = copiedTasks.size();
        logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + size + StringDecoder.decode(""));

        // Increment generation
        final int generation = scheduleTaskGeneration.incrementAndGet();
        // For example, if scheduleAll runs twice, the loops posted under generation 1 find
        // generation 2 at their next run and stop, leaving only the new loops.
        for (final Task task : copiedTasks) {
            logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + task.getName() + StringDecoder.decode("") + generation + StringDecoder.decode(""));
            scheduleTask(task, generation);
        }
    }

    public void schedule(final String name, final long delayMillis, final TaskCallback callback) {
        // The delay must be positive; zero or a negative value throws.
        if (delayMillis <= 0) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        if (handler == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + name);
        final Task task = new Task(name, delayMillis, callback);
        // If a task with the same name is already registered, HashSet.add keeps the existing one,
        // so the new delay and callback are discarded.
        tasks.add(task);
    }

    /**
     * shouldRun is checked before every execution, including the first; returning false ends that
     * task's loop.
     */
    public interface TaskCallback {
        boolean shouldRun();
        void execute();
    }

    /**
     * An immutable record of a task's name, its repeat delay and its callback; its identity
     * depends only on the name.
     */
    static class Task {

        private final String name;
        private final long delayMillis;
        private final TaskCallback callback;

        private Task(final String name, final long delayMillis, final TaskCallback callback) {
            this.name = name;
            this.delayMillis = delayMillis;
            this.callback = callback;
        }

        private long getDelayMillis() {
            return delayMillis;
        }

        private TaskCallback getCallback() {
            return callback;
        }

        private String getName() {
            return name;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof Task)) return false;

            final Task task = (Task) o;

            // Tasks are compared by name, ignoring case
            return (name != null) ? name.equalsIgnoreCase(task.name) : task.name == null;
        }

        @Override
        public int hashCode() {
            // The hash uses the name exactly as given.
            return name != null ? name.hashCode() : 0;
        }

        @Override
        public String toString() {
            return StringDecoder.decode("") + name + '\'' + StringDecoder.decode("") + delayMillis + '}';
        }
    }
}
