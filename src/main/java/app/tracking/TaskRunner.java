/*
 * Starts AsyncTasks on the shared AsyncTask thread pool, always making the executeOnExecutor call
 * from the main thread.
 */
package app.tracking;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class TaskRunner {
    private static Executor executor;
    private static Handler mainHandler;

    static {
        // Runs once when the class loads, so the executor and the main-thread Handler exist before
        // any call.
        initialize();
    }

    private static void initialize() {
        executor = AsyncTask.THREAD_POOL_EXECUTOR;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static <P> void executeOnMainThread(final AsyncTask<P, ?, ?> task, final P... params) {
        Preconditions.checkNotNull(task, StringDecoder.decode(""));
        // On the main thread the task starts at once. From any other thread a log line is written
        // and the start is posted to the main looper, so it happens later and asynchronously to
        // the caller.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.executeOnExecutor(executor, params);
        } else {
            Log2.error(StringDecoder.decode(""));
            mainHandler.post(new Runnable() {
                public void run() {
                    task.executeOnExecutor(executor, params);
                }
            });
        }
    }
}
