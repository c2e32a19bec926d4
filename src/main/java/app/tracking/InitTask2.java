/*
 * Runnable that logs a start message, then uploads the handler's stored events, but only if the
 * handler reports having some. Any Exception is caught and logged against the same context instead
 * of propagating.
 */
package app.tracking;

import android.content.Context;

public class InitTask2 implements Runnable {
    private final Context context;
    private final SessionHandler task;

    public InitTask2(Context context, SessionHandler task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            DeviceUtils2.log(context, StringDecoder.decode(""));
            if (task.hasStoredEvents()) {
                task.upload();
            }
        } catch (Exception e) {
            DeviceUtils2.logError(context, StringDecoder.decode(""), e);
        }
    }
}
