/*
 * Runs an action after a delay on a ResumableTimer that pauses and resumes in response to two
 * broadcast actions delivered by the AppLovin broadcast manager. When the timer fires, it
 * unregisters the receiver, stops the timer, removes itself from a static set and runs the action.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.applovin.impl.sdk.AppLovinBroadcastManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TimedReceiver implements AppLovinBroadcastManager.Receiver {
    /**
     * Holds a reference to every scheduled receiver until cancel() removes it.
     */
    private static final Set<TimedReceiver> instances = new HashSet<>();
    private final ResumableTimer timer;

    private TimedReceiver(long delayMillis, final SdkController executor, final Runnable action) {
        this.timer = ResumableTimer.schedule2(delayMillis, executor, new Runnable() {
            @Override
            public void run() {
                // Unregisters first so no pause or resume broadcast reaches a finished timer; a
                // null action is skipped.
                executor.getBroadcastManager().unregisterReceiver(TimedReceiver.this);
                TimedReceiver.this.cancel();
                if (action != null) {
                    action.run();
                }
            }
        });
        instances.add(this);
        // Registered for two actions: one pauses the timer, the other resumes it.
        executor.getBroadcastManager().registerReceiver(this, new IntentFilter(StringDecoder.decode("")));
        executor.getBroadcastManager().registerReceiver(this, new IntentFilter(StringDecoder.decode("")));
    }

    public static TimedReceiver create(long delayMillis, SdkController sdkController, Runnable action) {
        return new TimedReceiver(delayMillis, sdkController, action);
    }

    @Override
    public void onReceive(Context context, Intent intent, Map<String, Object> extras) {
        String action = intent.getAction();
        if (StringDecoder.decode("").equals(action)) {
            timer.pause();
        } else if (StringDecoder.decode("").equals(action)) {
            timer.resume();
        }
    }

    /**
     * Stops the timer and drops the strong reference; the action does not run after a cancel that
     * happens before the timer fires.
     */
    public void cancel() {
        timer.stop();
        instances.remove(this);
    }
}
