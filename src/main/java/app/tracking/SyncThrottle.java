/*
 * Lets a call run EventDispatcher3's flush only when more than 20 seconds separate it from the
 * last run, using a static timestamp.
 */
package app.tracking;

import java.util.concurrent.TimeUnit;

/**
 * 主要用于调用Dispatcher.flush，并保存时间，用于限制，不要频繁操作。
 */
public class SyncThrottle {
    private final static long INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(20);
    private static long lastRunMillis = 0;

    public static void runThrottled() {
        long now = System.currentTimeMillis();

        // The absolute difference means a clock set back by more than 20 s also allows a run.
        if (Math.abs(now - lastRunMillis) > INTERVAL_MILLIS) {
            lastRunMillis = now;

            EventDispatcher3.getInstance().flush();
        }
    }
}
