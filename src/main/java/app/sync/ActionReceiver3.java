package app.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.tracking.PushDispatcher;

/** The system broadcasts the push side listens to: each one is a chance to pull, once the interval has passed. */
public class ActionReceiver3 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushDispatcher.getInstance().pull(false);
    }
}
