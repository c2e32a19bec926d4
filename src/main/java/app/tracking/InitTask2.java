package app.tracking;

import android.content.Context;

public class InitTask2 implements Runnable {
    private final Context context;
    private final Task task;

    public InitTask2(Context context, Task task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            DeviceUtils2.log(context, StringDecoder.decode(""));
            if (!task.isDone()) {
                task.run();
            }
        } catch (Exception e) {
            DeviceUtils2.logError(context, StringDecoder.decode(""), e);
        }
    }
}
