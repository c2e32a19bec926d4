package app.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A broadcast to this receiver brings its keep-alive process up; there is nothing else to do. */
public class EmptyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
