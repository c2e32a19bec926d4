/*
 * Runs submitted tasks on a given Looper's Handler so that only the latest submission is pending,
 * and delays a run that comes too soon after the last one. Each submit cancels the previous
 * pending runnable, then posts the new one at once, after the full interval, or after the rest of
 * the interval.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;

/**
 * 间隔时间调用类
 */
public class Debouncer {
    private Handler handler;
    private Runnable pending;
    private long minIntervalMs;
    private long lastRunMs;

    public Debouncer(Looper looper, long minIntervalMs) {
        this.handler = new Handler(looper);
        // Intervals below 20 ms are raised to 20 ms.
        this.minIntervalMs = minIntervalMs < 20 ? 20 : minIntervalMs;
        this.lastRunMs = 0;
    }

    public void submit(final Runnable task) {
        Runnable localPending = this.pending;
        if (localPending != null) {
            this.handler.removeCallbacks(localPending);
        }
        this.pending = new Runnable() {
            @Override
            public void run() {
                task.run();
                // The run time is recorded after the task finishes, so the next spacing is
                // measured from its end.
                lastRunMs = System.currentTimeMillis();
            }
        };

        long nowMs = System.currentTimeMillis();
        if (nowMs - lastRunMs >= minIntervalMs) {
            this.handler.post(this.pending);
            lastRunMs = minIntervalMs;
        } else if (nowMs < lastRunMs) {
            // 设置时间回溯处理
            this.handler.postDelayed(this.pending, minIntervalMs);
        } else {
            // Waits out the rest of the interval: with a 500 ms interval and the last run 200 ms
            // ago, the delay is 500 - 200 = 300 ms.
            this.handler.postDelayed(this.pending, minIntervalMs - nowMs + lastRunMs);
        }
    }
}
