package app.tracking;

import java.util.concurrent.TimeUnit;

/** Runs tasks now, later or periodically, directly or through a worker. */
public abstract class Scheduler {
    public abstract void start();

    public abstract Worker createWorker();

    public abstract Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit);

    public abstract Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit);

    /** Runs tasks one after another; disposing it cancels the tasks it still holds. */
    public abstract static class Worker implements Disposable {
        public abstract Disposable schedule(Runnable run);

        public abstract Disposable schedule(Runnable run, long delay, TimeUnit unit);
    }
}
