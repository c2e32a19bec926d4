/*
 * Runs one Runnable once after a delay on a java.util.Timer, with a countdown that can be paused
 * and resumed. schedule2 builds the instance and starts the first timer. pause cancels the timer
 * and records the time spent, resume reschedules for the time left, and stop cancels and discards
 * the recorded time. pause, resume, stop and the firing task change the shared timer state under
 * lock. The task sets timer to null once it has run.
 */
package app.tracking;

import java.util.Timer;
import java.util.TimerTask;

public class ResumableTimer {

    private final SdkController loggerProvider;
    private final Runnable action;
    private final Object lock = new Object();

    private Timer timer;
    /**
     * Wall-clock start of the current countdown segment, from System.currentTimeMillis.
     */
    private long startTime;
    /**
     * Delay of the current segment; each resume shrinks it by the time already spent.
     */
    private long delayMillis;
    /**
     * Time spent in the segment before a pause, kept only until resume or stop consumes it.
     */
    private long elapsedMillis;

    private ResumableTimer(SdkController loggerProvider, Runnable action) {
        this.loggerProvider = loggerProvider;
        this.action = action;
    }

    /**
     * Wraps action so that a throw is logged instead of escaping. It then clears timer under lock
     * in every case, so a later pause or stop skips cancelling and getRemainingMillis uses its
     * paused formula.
     */
    private TimerTask createTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                try {
                    action.run();
                } catch (Throwable th) {
                    if (loggerProvider != null) {
                        loggerProvider.getLogTrace().error(StringDecoder.decode(""), StringDecoder.decode(""), th);
                    }
                } finally {
                    synchronized (lock) {
                        timer = null;
                    }
                }
            }
        };
    }

    /**
     * A negative delay or a null runnable throws IllegalArgumentException. Otherwise it records
     * the start time and full delay and starts a new Timer. If creating or scheduling the Timer
     * runs out of memory, the error is logged and the instance is still returned.
     */
    public static ResumableTimer schedule2(long delay, SdkController loggerProvider, Runnable runnable) {
        if (delay < 0) throw new IllegalArgumentException(StringDecoder.decode("") + delay + StringDecoder.decode(""));
        if (runnable == null) throw new IllegalArgumentException(StringDecoder.decode(""));

        ResumableTimer task = new ResumableTimer(loggerProvider, runnable);
        task.startTime = System.currentTimeMillis();
        task.delayMillis = delay;
        try {
            task.timer = new Timer();
            task.timer.schedule(task.createTimerTask(), delay);
        } catch (OutOfMemoryError e) {
            loggerProvider.getLogTrace().error(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        return task;
    }

    /**
     * Cancels the pending run and stores how long the current segment lasted. For example, a delay
     * of 5000 ms paused 2000 ms after start gives elapsedMillis 2000. Does nothing if the task
     * already ran or the timer is already paused.
     */
    public void pause() {
        synchronized (lock) {
            if (timer != null) {
                try {
                    timer.cancel();
                    elapsedMillis = System.currentTimeMillis() - startTime;
                } catch (Throwable th) {
                    if (loggerProvider != null) {
                        loggerProvider.getLogTrace().error(StringDecoder.decode(""), StringDecoder.decode(""), th);
                    }
                } finally {
                    timer = null;
                }
            }
        }
    }

    /**
     * Cancels any pending run and zeroes elapsedMillis, so a later resume finds nothing to resume.
     */
    public void stop() {
        synchronized (lock) {
            if (timer != null) {
                try {
                    timer.cancel();
                } catch (Throwable th) {
                    if (loggerProvider != null) {
                        loggerProvider.getLogTrace().error(StringDecoder.decode(""), StringDecoder.decode(""), th);
                    }
                } finally {
                    timer = null;
                }
            }
            elapsedMillis = 0;
        }
    }

    /**
     * Acts only if pause recorded a positive elapsed time. In the example, delayMillis becomes
     * 5000 - 2000 = 3000, and a new Timer runs the action after 3000 ms. startTime restarts so the
     * next pause measures from here. A delay already used up is clamped to 0, which runs the
     * action at once.
     */
    public void resume() {
        synchronized (lock) {
            if (elapsedMillis > 0) {
                try {
                    delayMillis -= elapsedMillis;
                    if (delayMillis < 0) {
                        delayMillis = 0;
                    }
                    timer = new Timer();
                    timer.schedule(createTimerTask(), delayMillis);
                    startTime = System.currentTimeMillis();
                } catch (Throwable th) {
                    if (loggerProvider != null) {
                        loggerProvider.getLogTrace().error(StringDecoder.decode(""), StringDecoder.decode(""), th);
                    }
                } finally {
                    // Cleared even when rescheduling fails, so the same elapsed time is never
                    // subtracted twice.
                    elapsedMillis = 0;
                }
            }
        }
    }

    /**
     * While running, it subtracts the time since startTime from delayMillis. While paused, it
     * subtracts the recorded elapsed time. In the example both give 3000, right after pause and
     * right after resume.
     */
    public long getRemainingMillis() {
        if (timer != null) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            return delayMillis - elapsedTime;
        } else {
            return delayMillis - elapsedMillis;
        }
    }
}
