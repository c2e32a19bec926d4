/*
 * Shares one single-thread executor through a static getter and a holder object, so submitted
 * tasks run one at a time in submission order.
 */
package app.tracking;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ExecutorProvider {
   public static final ExecutorHolder holder = new ExecutorHolder(null);
   /**
    * 24 h × 60 min × 60 s × 1000 ms = 86400000.
    */
   private static final long DAY_MILLIS = 86400000L;
   private static final long SECOND_MILLIS = 1000L;
   private static final java.util.concurrent.ExecutorService executor = Executors.newSingleThreadExecutor();

   public static final ExecutorService getExecutor() {
      return executor;
   }

   public static final class ExecutorHolder {
      private ExecutorHolder() {
         
      }

      public ExecutorHolder(DefaultConstructorMarker $constructor_marker) {
         this();
      }

      /**
       * Returns the same static instance on every call, so tasks sent through the holder share the
       * one worker thread.
       */
      public final java.util.concurrent.ExecutorService getExecutor() {
         return ExecutorProvider.getExecutor();
      }
   }
}
