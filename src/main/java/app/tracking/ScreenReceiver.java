/*
 * Handles the three actions that ExposureTracker2.start registers and pushes a screen-off state to
 * every tracker. One action sets the state to true and two set it to false.
 */
package app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ScreenReceiver extends BroadcastReceiver {
    ScreenReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        // A null intent or action is ignored.
        if (intent == null || intent.getAction() == null) return;
        String action = intent.getAction();
        if (action == null) return;
        // Match on the action's hash first, then confirm with equals
        int hashCode = action.hashCode();
        if (hashCode != -2128145023) {
            if (hashCode != -1454123155) {
                if (hashCode == 823795052
                        && action.equals(StringDecoder.decode(""))) {
                    dispatchScreenState(false);
                }
            } else if (action.equals(StringDecoder.decode(""))
                    && !NetworkChecks.INSTANCE.isNetworkAvailable(context)) {
                dispatchScreenState(false);
            }
        } else if (action.equals(StringDecoder.decode(""))) {
            dispatchScreenState(true);
        }
    }

    private final void dispatchScreenState(boolean state) {
        // Iterates a snapshot, so trackers stopped during the loop do not disturb it.
        for (ExposureTracker2 tracker : ExposureTracker2.Factory.snapshotOf(ExposureTracker2.factory)) {
            ExposureTracker2.applyScreenState(tracker, state);
        }
    }
}
