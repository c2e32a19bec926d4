/*
 * Contract for a keyed task that can be started with a Context, cancelled, and registered with a
 * tag, data and a PushTokenListener.
 */
package app.tracking;

import android.content.Context;

public interface TaskScheduler {
    String getKey();

    void cancel();

    void start(Context con);

    void register(String tag, String data, PushTokenListener listener);
}
