package app.tracking;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/** One thread that runs tasks later or periodically and hands them back as disposables. */
public class ScheduledPoolExecutor implements Disposable {
    private final ScheduledExecutorService executor;

    public ScheduledPoolExecutor(ThreadFactory threadFactory) {
        executor = new ScheduledThreadPoolExecutor(1, threadFactory);
    }

    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        return scheduleActual(run, delay, unit, null);
    }

    public Disposable schedule(Runnable run, long initialDelay, long period, TimeUnit unit) {
        Task task = new Task(run, null);
        try {
            task.setFuture(executor.scheduleAtFixedRate(task, initialDelay, period, unit));
        } catch (RejectedExecutionException e) {
            RxPlugins.onError(e);
            return EmptyDisposable.INSTANCE;
        }
        return task;
    }

    /** Runs the task once after the delay; the parent holds it until it has run or is disposed. */
    public Disposable scheduleActual(Runnable run, long delay, TimeUnit unit, CompositeDisposable parent) {
        Task task = new Task(run, parent);
        if (parent != null) {
            parent.add(task);
        }
        try {
            task.setFuture(executor.schedule(task, delay, unit));
        } catch (RejectedExecutionException e) {
            task.dispose();
            RxPlugins.onError(e);
            return EmptyDisposable.INSTANCE;
        }
        return task;
    }

    @Override
    public void dispose() {
        executor.shutdownNow();
    }

    static final class Task implements Runnable, Disposable {
        private final Runnable run;
        private final CompositeDisposable parent;
        private volatile Future<?> future;
        private volatile boolean disposed;

        Task(Runnable run, CompositeDisposable parent) {
            this.run = run;
            this.parent = parent;
        }

        void setFuture(Future<?> future) {
            this.future = future;
            if (disposed) {
                future.cancel(false);
            }
        }

        @Override
        public void run() {
            try {
                if (!disposed) {
                    run.run();
                }
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxPlugins.onError(e);
            } finally {
                if (parent != null) {
                    parent.delete(this);
                }
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            Future<?> f = future;
            if (f != null) {
                f.cancel(false);
            }
            if (parent != null) {
                parent.delete(this);
            }
        }
    }
}
