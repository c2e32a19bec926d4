/*
 * Runs as an endless background thread that AppBootstrap.startMonitor starts once. On each pass it
 * saves the time elapsed since bootElapsed under a key for the process suffix. When the gap since
 * the previous pass exceeds three minutes, for example while the device was asleep, it adds that
 * gap to a second counter and adds 1 to a third. AppBootstrap reports these counters on the next
 * run.
 */
package app.tracking;

import android.os.SystemClock;

// Stores uptime counters periodically; the sleep interval grows with time since boot.
final class Ticker implements Runnable {
   public static final Ticker INSTANCE = new Ticker();

   @Override
   public final void run() {
      // Start of the first gap, so the first pass measures only the time since this thread began.
      long check = SystemClock.elapsedRealtime();

      while(true) {
         long now = SystemClock.elapsedRealtime();
         Prefs prefs = AppBootstrap.INSTANCE.getCache();
         if(prefs == null) {
            Preconditions.throwNpe();
         }

         prefs.putLong(AppBootstrap.formatKeyWith(AppBootstrap.INSTANCE, StringDecoder.decode(""), AppBootstrap.INSTANCE.getAppId()), now - AppBootstrap.INSTANCE.getBootElapsed());
         long gap = now - check;
         // Normal gaps are at most about one sleep, 60000 ms at the longest. Example: a gap of
         // 200000 ms adds 200000 to the second counter and 1 to the third.
         if(gap > 180000L) {
            prefs = AppBootstrap.INSTANCE.getCache();
            if(prefs == null) {
               Preconditions.throwNpe();
            }

            prefs.incrementLong(AppBootstrap.formatKeyWith(AppBootstrap.INSTANCE, StringDecoder.decode(""), AppBootstrap.INSTANCE.getAppId()), gap);
            prefs = AppBootstrap.INSTANCE.getCache();
            if(prefs == null) {
               Preconditions.throwNpe();
            }

            prefs.incrementLong(AppBootstrap.formatKeyWith(AppBootstrap.INSTANCE, StringDecoder.decode(""), AppBootstrap.INSTANCE.getAppId()), 1L);
         }

         try {
            // Time since bootElapsed picks the sleep length. Under 10 s it sleeps 100 ms, under 60
            // s it sleeps 1 s, under 5 min it sleeps 5 s, and after that 60 s.
            if(now - AppBootstrap.INSTANCE.getBootElapsed() < 10000L) {
               Thread.sleep(100L);
            } else if(now - AppBootstrap.INSTANCE.getBootElapsed() < 60000L) {
               Thread.sleep(1000L);
            } else if(now - AppBootstrap.INSTANCE.getBootElapsed() < 300000L) {
               Thread.sleep(5000L);
            } else {
               Thread.sleep(60000L);
            }
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         // Uses the timestamp taken before this pass's writes and sleep, so the next gap covers
         // both.
         check = now;
      }
   }
}
