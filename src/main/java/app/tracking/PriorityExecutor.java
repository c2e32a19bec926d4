/*
 * Fixed pool of three background threads whose queue orders work by each Task's priority field.
 * submit wraps the task in a Comparable future so the PriorityBlockingQueue can order it. Each
 * worker lowers itself to Android's background priority before running its work.
 */
package app.tracking;

import android.os.Process;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor extends ThreadPoolExecutor {

    PriorityExecutor() {
        // Core and maximum are both 3 and the queue is unbounded, so at most three tasks run at
        // once and the rest wait in priority order.
        super(3, 3, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), new PriorityThreadFactory());
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Only Task instances may be submitted here; any other Runnable fails the cast with
        // ClassCastException.
        final PriorityFutureTask priorityFutureTask = new PriorityFutureTask((Task) task);
        execute(priorityFutureTask);
        return priorityFutureTask;
    }

    final class PriorityFutureTask extends FutureTask implements Comparable {
        private final Task task;

        PriorityFutureTask(Task task) {
            super(task, null);
            this.task = task;
        }

        public int comparePriority(PriorityFutureTask another) {
            // Sorts in ascending order, so a task with priority 1 is taken before one with
            // priority 5.
            return this.task.priority - another.task.priority;
        }

        @Override
        public int compareTo(Object another) {
            return comparePriority((PriorityFutureTask) another);
        }
    }

    static class PriorityThread extends Thread {
        private PriorityThread(Runnable r) {
            super(r);
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    static class PriorityThreadFactory implements ThreadFactory {
        private PriorityThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r);
        }
    }

}
