/*
 * Wraps an ExecutorService so that task failures and rejections are logged and turned into null
 * results instead of being thrown at the caller.
 */
package app.tracking;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on an {@link ExecutorService}, logging failures instead of passing them to the caller.
 */
class SafeExecutor {

    private final ExecutorService executor;

    public SafeExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    <T> T callAndWait(final Callable<T> callable) {
        // A null result cannot tell a callable that returned null apart from a failure, rejection
        // or timeout.
        T result;
        try {
            // On the main thread the wait is capped at four seconds. A TimeoutException then falls
            // into the generic catch and yields null while the task keeps running.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // on the main thread, wait at most four seconds for the result
                result = executor.submit(callable).get(4, TimeUnit.SECONDS);
            } else {
                // Off the main thread the caller blocks until the task finishes.
                result = executor.submit(callable).get();
            }
        } catch (final RejectedExecutionException ree) {
            // Rejection happens when the executor is shut down or refuses the task, and it is
            // logged only as a warning.
            Logger2.getLogger().warn(StringDecoder.decode(""), StringDecoder.decode(""));
            result = null;
        } catch (final Exception e) {
            // Failures in the callable arrive here as ExecutionException, as do interruptions and
            // timeouts.
            Logger2.getLogger().error(StringDecoder.decode(""), StringDecoder.decode(""), e);
            result = null;
        }
        return result;
    }

    Future<?> submitRunnable(final Runnable runnable) {
        Future<?> future;
        try {
            // Exceptions thrown by the runnable are caught inside the task, so the Future
            // completes normally; Errors are not caught.
            future = executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } catch (final Exception e) {
                        Logger2.getLogger().error(StringDecoder.decode(""), StringDecoder.decode(""), e);
                    }
                }
            });
        } catch (final RejectedExecutionException ree) {
            Logger2.getLogger().warn(StringDecoder.decode(""), StringDecoder.decode(""));
            // Callers must check for null, which means the task was rejected and never queued.
            future = null;
        }
        return future;
    }

    <T> Future<T> submitCallable(final Callable<T> callable) {
        Future<T> future;
        try {
            future = executor.submit(new Callable<T>() {
                @Override
                public T call() throws Exception {
                    T result;
                    try {
                        // A failing callable produces a Future whose value is null rather than one
                        // that throws ExecutionException.
                        result = callable.call();
                    }
                    catch (final Exception e) {
                        Logger2.getLogger().error(StringDecoder.decode(""), StringDecoder.decode(""), e);
                        result = null;
                    }
                    return result;
                }
            });
        } catch (final RejectedExecutionException ree) {
            Logger2.getLogger().warn(StringDecoder.decode(""), StringDecoder.decode(""));
            future = null;
        }
        return future;
    }

}
