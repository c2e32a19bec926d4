package app.tracking;

import android.content.Context;

/** Drives the Reporter's periodic upload: {@code start} stops the running schedule, {@code startDelayed} starts one. */
interface ServiceController {
    void start(Context context);

    void startDelayed(Context context, long intervalMillis);

    boolean isRunning();
}
