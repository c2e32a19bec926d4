package app.tracking;

import java.util.concurrent.Future;

public abstract class Task implements Runnable {
   public int priority;
   public Future<?> future;

   public abstract void execute();

   public void run() {
      this.execute();
   }

   public abstract int hashCode();
}
