package app.tracking;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** The core's task queue: runs its tasks in the background, at once or after a delay. */
public class AdZoneType {

    /** The queues a task is named for. */
    public enum PostbackCallback {
        MAIN, TIMEOUT, HIGH, NORMAL, IMMEDIATE, DEFAULT, DEFAULT_TYPE, LOW, REGULAR, INCENTIVIZED,
        MEDIATION_BANNER, MEDIATION_INTERSTITIAL, MEDIATION_REWARDED, MEDIATION_POSTBACKS, c
    }

    private final SdkController sdk;
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(4);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean released = new AtomicBoolean();

    public AdZoneType(SdkController sdk) {
        this.sdk = sdk;
    }

    public ScheduledThreadPoolExecutor getExecutor() {
        return executor;
    }

    public Executor getMainExecutor() {
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };
    }

    public void enqueue(final AdBaseTask task, PostbackCallback queue, long delayMillis, boolean runWhilePaused) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable th) {
                    sdk.getLogTrace().printErrorWithCause(task.getTaskName(), StringDecoder.decode(""), th);
                }
            }
        };
        if (delayMillis > 0) {
            executor.schedule(run, delayMillis, TimeUnit.MILLISECONDS);
        } else {
            executor.execute(run);
        }
    }

    public void enqueue(AdBaseTask task, PostbackCallback queue, long delayMillis) {
        enqueue(task, queue, delayMillis, false);
    }

    public void enqueue(AdBaseTask task, PostbackCallback queue) {
        enqueue(task, queue, 0, false);
    }

    public void enqueue(AdBaseTask task) {
        enqueue(task, PostbackCallback.DEFAULT, 0, false);
    }

    public void submit(AdBaseTask task, PostbackCallback queue, long delayMillis, boolean runWhilePaused) {
        enqueue(task, queue, delayMillis, runWhilePaused);
    }

    public void submit(AdBaseTask task, PostbackCallback queue, long delayMillis) {
        enqueue(task, queue, delayMillis, false);
    }

    public void submit(AdBaseTask task, PostbackCallback queue) {
        enqueue(task, queue, 0, false);
    }

    public void submit(AdBaseTask task) {
        enqueue(task);
    }

    public void add(AdBaseTask task) {
        enqueue(task);
    }

    public void addTask(AdBaseTask task) {
        enqueue(task);
    }

    public void schedule(AdBaseTask task, PostbackCallback queue, long delayMillis) {
        enqueue(task, queue, delayMillis, false);
    }

    public void schedule(AdBaseTask task, PostbackCallback queue) {
        enqueue(task, queue, 0, false);
    }

    public void scheduleTask(AdBaseTask task, PostbackCallback queue) {
        enqueue(task, queue, 0, false);
    }

    public void scheduleDelayed(AdBaseTask task, PostbackCallback queue, long delayMillis, boolean runWhilePaused) {
        enqueue(task, queue, delayMillis, runWhilePaused);
    }

    /** Whether the wait for the core's start has been released. */
    public boolean isBusy() {
        return released.get();
    }

    /** Releases the wait for the core's start. */
    public void resetQueue() {
        released.set(true);
    }

    /** A new start begins: the wait is on again. */
    public void clearPending() {
        released.set(false);
    }
}
