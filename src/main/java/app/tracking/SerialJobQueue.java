/*
 * Runs AsyncJobs one at a time, in the order they were enqueued. Each job gets this queue as its
 * listener, and the end of one job starts the next. pending holds the waiting jobs, current marks
 * the running one, and the executor has exactly one thread.
 */
package app.tracking;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialJobQueue implements AsyncJob.CompletionListener {

    private final ThreadPoolExecutor executor;
    private final ArrayDeque<AsyncJob> pending = new ArrayDeque();
    private AsyncJob current = null;
    private final BlockingQueue<Runnable> workQueue;

    public SerialJobQueue() {
        workQueue = new LinkedBlockingQueue<Runnable>();
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, workQueue);
    }

    private void runNext() {
        current = pending.poll();
        if (current != null) {
            current.executeOn(executor);
        }
    }

    public void enqueue(AsyncJob task) {
        // The listener is set before the job can run so that onComplete fires. A job starts at
        // once only if nothing is running; otherwise it waits in pending.
        task.setListener(this);
        pending.add(task);
        if (current == null) {
            runNext();
        }
    }

    @Override
    public void onComplete(AsyncJob task) {
        // current is cleared first, so if pending is empty it stays null and the next enqueue
        // starts its job at once.
        current = null;
        runNext();
    }

}
