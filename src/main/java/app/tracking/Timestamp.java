/*
 * Records a moment both as wall-clock milliseconds and as milliseconds of
 * SystemClock.elapsedRealtime, with an optional name. TimestampFactory.refresh either renews a
 * stamp in place or creates a new one. The elapsed value counts from boot and keeps running during
 * sleep, so the difference between two stamps is not affected by changes to the device clock,
 * unlike createdAt.
 */
package app.tracking;

import android.os.SystemClock;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Timestamp {
   public static final Timestamp.TimestampFactory factory = new Timestamp.TimestampFactory((DefaultConstructorMarker)null);
   private long createdAt;
   private long elapsedRealtime;
   private String name;

   public final long getCreatedAt() {
      return this.createdAt;
   }

   public final void setCreatedAt(long createdAt) {
      this.createdAt = createdAt;
   }

   public final long getElapsedRealtime() {
      return this.elapsedRealtime;
   }

   public final void setElapsedRealtime(long elapsedRealtime) {
      this.elapsedRealtime = elapsedRealtime;
   }

   public final String getName() {
      return this.name;
   }

   public final void setName(String name) {
      this.name = name;
   }

   /**
    * Both clocks are read at construction, and name stays null until it is set.
    */
   public Timestamp() {
      long time = System.currentTimeMillis();
      this.createdAt = time;
      time = SystemClock.elapsedRealtime();
      this.elapsedRealtime = time;
   }

   public static final class TimestampFactory {
      private TimestampFactory() {
      }

      public TimestampFactory(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * A non-null stamp is updated and returned as the same object, so anyone holding it sees the
       * new values; a null stamp yields a new one.
       */
      public final Timestamp refresh(Timestamp stamp, String name) {
         if (stamp == null) {
            stamp = new Timestamp();
         } else {
            long time = System.currentTimeMillis();
            stamp.setCreatedAt(time);
            time = SystemClock.elapsedRealtime();
            stamp.setElapsedRealtime(time);
            stamp.setName(name);
         }

         return stamp;
      }
   }
}
