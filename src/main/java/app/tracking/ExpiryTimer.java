/*
 * Calls ExpiryListener.onAdExpired when a wall-clock deadline passes. startTimer stores the
 * absolute expiry time, registers this object for two broadcast actions and schedules a
 * ResumableTimer. One broadcast action cancels the scheduled task and the other re-checks the
 * deadline, either firing or rescheduling for the time left. Every change to the task or the
 * deadline holds lock.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.applovin.impl.sdk.AppLovinBroadcastManager;

import java.util.Map;

public class ExpiryTimer implements AppLovinBroadcastManager.Receiver {

    private final SdkController sdk;
    private final ExpiryListener listener;
    private final Object lock = new Object();

    /**
     * Absolute epoch-millisecond deadline, so a recheck measures the time left instead of
     * restarting the full delay.
     */
    private long expiryTimeMillis;
    private ResumableTimer timerTask;

    public ExpiryTimer(SdkController sdk, ExpiryListener listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    private void cancelTimerTask() {
        if (timerTask != null) {
            timerTask.stop();
            timerTask = null;
        }
    }

    /**
     * Example: a deadline of 10,000 checked at 9,400 leaves 600, so startTimer(600) re-registers
     * and reschedules; at 0 or below the receivers are dropped and the listener runs after the
     * lock is released.
     */
    private void checkExpiry() {
        boolean shouldNotify = false;
        synchronized (lock) {
            long remaining = expiryTimeMillis - System.currentTimeMillis();
            if (remaining <= 0) {
                unregisterReceivers();
                shouldNotify = true;
            } else {
                startTimer(remaining);
            }
        }
        if (shouldNotify) {
            listener.onAdExpired();
        }
    }

    private void stopTimer() {
        synchronized (lock) {
            cancelTimerTask();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent, Map<String, Object> payload) {
        String action = intent.getAction();
        if (StringDecoder.decode("").equals(action)) {
            stopTimer();
        } else if (StringDecoder.decode("").equals(action)) {
            checkExpiry();
        }
    }

    public void unregisterReceivers() {
        synchronized (lock) {
            cancelTimerTask();
            sdk.getBroadcastManager().unregisterReceiver(this);
        }
    }

    public void startTimer(long delayMillis) {
        synchronized (lock) {
            // Clears any earlier task and registrations first, so repeated calls don't stack
            // timers or receivers.
            unregisterReceivers();
            expiryTimeMillis = System.currentTimeMillis() + delayMillis;

            sdk.getBroadcastManager().registerReceiver(
                    this,
                    new IntentFilter(StringDecoder.decode(""))
            );
            sdk.getBroadcastManager().registerReceiver(
                    this,
                    new IntentFilter(StringDecoder.decode(""))
            );

            // With the fallback setting off and the app in the background only the receivers are
            // set up, and expiry is then caught by a later broadcast that reaches checkExpiry.
            if (!sdk.getSetting(DefaultSettings.fallbackTimerDefault) && sdk.getEventBus().isInBackground()) {
                return;
            }

            timerTask = ResumableTimer.schedule2(delayMillis, sdk, new Runnable() {
                @Override
                public void run() {
                    unregisterReceivers();
                    listener.onAdExpired();
                }
            });
        }
    }

    public interface ExpiryListener {
        void onAdExpired();
    }
}
