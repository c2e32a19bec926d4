package app.tracking;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class EventDispatcher3 {
   private static final String TAG = StringDecoder.decode("");
   private final Handler handler;
   private final ExecutorService executor;
   private final Map<Integer, Task> pendingTasks;

   private EventDispatcher3() {
      DispatchThread thread = new DispatchThread();
      thread.start();
      this.handler = new DispatchHandler(thread.getLooper(), this);
      this.executor = new PriorityExecutor();
      this.pendingTasks = new ConcurrentHashMap();
   }

   public static EventDispatcher3 getInstance() {
      return InstanceHolder.instance;
   }

   public void submit(Task task) {
      this.handler.sendMessage(this.handler.obtainMessage(1, task));
   }

   public void park(Task task) {
      this.handler.sendMessage(this.handler.obtainMessage(2, task));
   }

   public void flush() {
      this.handler.sendMessage(this.handler.obtainMessage(3));
   }

   private void runTask(Task task) {
      Future<?> future = this.executor.submit(task);
      task.future = future;
   }

   private void storeTask(Task task) {
      this.pendingTasks.put(task.hashCode(), task);
   }

   // Resubmits every parked task; the map is copied and cleared first.
   private void flushPending() {
      Map<Integer, Task> snapshot = new HashMap<>(this.pendingTasks);
      this.pendingTasks.clear();
      Iterator<Map.Entry<Integer, Task>> iterator = snapshot.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry<Integer, Task> entry = iterator.next();
         this.submit(entry.getValue());
      }

   }

   static class InstanceHolder {
      private static EventDispatcher3 instance = new EventDispatcher3();
   }

   static class DispatchThread extends HandlerThread {
      DispatchThread() {
         super(StringDecoder.decode(""), 10);
      }
   }

   static class DispatchHandler extends Handler {
      private final EventDispatcher3 owner;

      DispatchHandler(Looper looper, EventDispatcher3 owner) {
         super(looper);
         this.owner = owner;
      }

      public void handleMessage(Message message) {
         switch(message.what) {
         case 1:
            Task task = (Task)message.obj;
            this.owner.runTask(task);
            break;
         case 2:
            this.owner.storeTask((Task)message.obj);
            break;
         case 3:
            this.owner.flushPending();
         }

      }
   }
}
