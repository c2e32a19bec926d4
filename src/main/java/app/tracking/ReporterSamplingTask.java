/*
 * Loops for the life of the process. Each pass stores the reporter's uptime for this process, adds
 * long gaps between passes to two counters and sleeps longer as uptime grows.
 */
package app.tracking;

import android.os.SystemClock;

final class ReporterSamplingTask implements Runnable
{
    final static public ReporterSamplingTask INSTANCE = new ReporterSamplingTask();

    @Override
    public final void run() {

        long preTime =  SystemClock.elapsedRealtime();

        while (true) {
            final long now = SystemClock.elapsedRealtime();

            String prefix = StringDecoder.decode("");
            SharedPrefsStore store = AppHealthReporter.access$getStore$sp(AppHealthReporter.instance);
            if (store == null) Checks.throwNpe();
            // Uptime is now minus startTime, both on the elapsed-realtime clock.
            store.putLong4(  AppHealthReporter.formatKey(AppHealthReporter.instance,  prefix,   AppHealthReporter.instance.getProcessName()),  now -  AppHealthReporter.instance.getStartTime());

            long cost = now - preTime;
            // Gaps over 180 000 ms are counted: a 240 000 ms gap adds 240 000 to one counter and 1
            // to the other.
            if (cost > 60 * 3 * 1000) {
                prefix = StringDecoder.decode("");
                store = AppHealthReporter.access$getStore$sp(AppHealthReporter.instance);
                if (store == null) Checks.throwNpe();
                store.incrementLong( AppHealthReporter.formatKey( AppHealthReporter.instance, prefix, AppHealthReporter.instance.getProcessName()), cost);
                prefix = StringDecoder.decode("");
                store =  AppHealthReporter.access$getStore$sp(AppHealthReporter.instance);
                if (store == null) Checks.throwNpe();
                store.incrementLong( AppHealthReporter.formatKey( AppHealthReporter.instance, prefix, AppHealthReporter.instance.getProcessName()), (long)1);
            }

            try {
                long duration = now - AppHealthReporter.instance.getStartTime();
                // Sleep is 1 s for the first minute, 5 s up to five minutes and 60 s after that;
                // an interrupt is printed and the loop goes on.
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

            // The gap on the next pass is measured from this pass's start, so it includes the
            // sleep and this pass's store writes.
            preTime = now;
        }
    }
}
