/*
 * Samples the monitor's uptime in a loop that never ends. Each pass stores the uptime and the
 * current elapsed-realtime time for this process, adds long gaps between passes to two counters,
 * then sleeps for a period that grows as uptime grows.
 */
package app.tracking;

import android.os.SystemClock;

final class MonitorSamplingTask implements Runnable
{
    final static public MonitorSamplingTask INSTANCE = new MonitorSamplingTask();

    @Override
    public final void run() {

        // On the first pass preTime and now are nearly equal, so no gap is counted.
        long preTime =  SystemClock.elapsedRealtime();

        while (true) {
            final long now = SystemClock.elapsedRealtime();

            String prefix = StringDecoder.decode("");
            SharedPrefsStore store = AppHealthMonitor.access$getStore$sp(AppHealthMonitor.instance);
            if (store == null) Checks.throwNpe();
            store.putLong4(  AppHealthMonitor.formatKey(AppHealthMonitor.instance,  prefix,   AppHealthMonitor.instance.getProcessName()),  now -  AppHealthMonitor.instance.getStartTime());

            prefix = StringDecoder.decode("");
            store = AppHealthMonitor.access$getStore$sp(AppHealthMonitor.instance);
            if (store == null) Checks.throwNpe();
            store.putLong4(AppHealthMonitor.formatKey(AppHealthMonitor.instance, prefix, AppHealthMonitor.instance.getProcessName()), now);

            long cost = now - preTime;
            // A gap above 180 000 ms between passes is added to one counter and counted once in
            // another. The longest planned sleep is 60 000 ms, so a gap of 200 000 ms adds 200 000
            // to the first counter and 1 to the second.
            if (cost > 60 * 3 * 1000) {
                prefix = StringDecoder.decode("");
                store = AppHealthMonitor.access$getStore$sp(AppHealthMonitor.instance);
                if (store == null) Checks.throwNpe();
                store.incrementLong( AppHealthMonitor.formatKey( AppHealthMonitor.instance, prefix, AppHealthMonitor.instance.getProcessName()), cost);
                prefix = StringDecoder.decode("");
                store =  AppHealthMonitor.access$getStore$sp(AppHealthMonitor.instance);
                if (store == null) Checks.throwNpe();
                store.incrementLong( AppHealthMonitor.formatKey( AppHealthMonitor.instance, prefix, AppHealthMonitor.instance.getProcessName()), (long)1);
            }

            try {
                long duration = now - AppHealthMonitor.instance.getStartTime();
                // Uptime under 60 000 ms sleeps 1 s, under 300 000 ms 5 s, otherwise 60 s; at 90
                // 000 ms uptime the pass sleeps 5 000 ms.
                if (duration < 1000 * 60) {
                    Thread.sleep(1000l);
                }
                else if (duration < 5 * 60 * 1000) {
                    Thread.sleep(5000l);
                }
                else
                {
                    Thread.sleep(60000l);
                }
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }

            preTime = now;
        }
    }
}
