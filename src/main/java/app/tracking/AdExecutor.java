/*
 * Runs AsyncTasks on the platform's shared AsyncTask thread pool, after precondition checks on the
 * task and the calling thread.
 */
package app.tracking;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class AdExecutor {

    static {
        initExecutor();
    }

    private static void initExecutor() {
        executor = AsyncTask.THREAD_POOL_EXECUTOR;
    }

    /**
     * This declaration has no initializer, so it does not overwrite the value that the earlier
     * static block already set.
     */
    private static Executor executor;

    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        Preconditions.checkNotNull(task, StringDecoder.decode(""));
        Preconditions.checkMainThread(StringDecoder.decode(""));
        task.executeOnExecutor(executor, params);
    }

}
