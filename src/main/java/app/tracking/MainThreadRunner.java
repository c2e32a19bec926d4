package app.tracking;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程管理器
 */
public class MainThreadRunner {

  private Handler handler = new Handler(Looper.getMainLooper());

  public static MainThreadRunner getInstance() {
    return Holder.INSTANCE;
  }

  public final void runOnMainThread(Runnable task) {
    if (this.isMainThread()) {
      task.run();
    } else {
      this.handler.post(task);
    }
  }

  private boolean isMainThread() {
    return Looper.getMainLooper() == Looper.myLooper();
  }

  static class Holder {
    private static MainThreadRunner INSTANCE = new MainThreadRunner();
  }
}
