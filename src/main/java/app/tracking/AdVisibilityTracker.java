/*
 * Tracks whether an ad is on screen and whether tracking is paused, using atomic flags.
 * notifyShown and notifyHidden first tell the ad loader to start or stop tracking the adapter.
 * They return early when AdapterLoader.isAdapterReady returns true. Otherwise they flip the shown
 * flag with compareAndSet, so each real transition logs and broadcasts once. Showing schedules a
 * UI-thread task that forces the hidden state after a configured timeout. Pausing likewise
 * schedules a task that clears the paused flag.
 */
package app.tracking;

import com.applovin.sdk.AppLovinSdkUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdVisibilityTracker {

    private final AtomicBoolean shown = new AtomicBoolean();
    private final Object lock = new Object();
    private final AtomicBoolean paused = new AtomicBoolean();
    private final SdkController sdk;
    private long pausedAt;
    private long shownAt;

    AdVisibilityTracker(SdkController sdk) {
        this.sdk = sdk;
    }

    public void notifyHidden(final Object adapter) {
        sdk.getAdLoader().stopTracking(adapter);
        if (AdapterLoader.isAdapterReady(adapter)) return;

        // Only the first hide after a show broadcasts. Repeated hides find the flag already false.
        if (shown.compareAndSet(true, false)) {
            sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode("") + System.currentTimeMillis());
            sdk.getBroadcastManager().sendBroadcastWithAdObject(StringDecoder.decode(""), adapter);
        }
    }

    public boolean isShown() {
        return shown.get();
    }

    public void notifyShown(final Object adapter) {
        sdk.getAdLoader().startTracking(adapter);
        if (AdapterLoader.isAdapterReady(adapter)) return;

        if (shown.compareAndSet(false, true)) {
            shownAt = System.currentTimeMillis();
            sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode("") + shownAt);
            sdk.getBroadcastManager().sendBroadcastWithAdObject(StringDecoder.decode(""), adapter);

            // A negative setting disables the auto-hide. A value of 0 runs the check on the next
            // UI-thread turn.
            final long delay = sdk.getSetting(ConfigKey.SHOWN_STATE_TIMEOUT_MS);
            if (delay >= 0) {
                AppLovinSdkUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Both checks guard against a stale task. For example, with a delay of
                        // 5000, shown at 0, hidden at 1000 and shown again at 3000: the task from
                        // the first show fires at 5000, sees 2000 < 5000 and does nothing. The
                        // second show's task handles the timeout instead.
                        if (!shown.get()) return;

                        // Still shown after the timeout: treat the ad as hidden
                        if (System.currentTimeMillis() - shownAt >= delay) {
                            sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode(""));
                            notifyHidden(adapter);
                        }
                    }
                }, delay);
            }
        }
    }

    /**
     * The lock keeps the flag and pausedAt updated together across concurrent callers. The delayed
     * task reads them without the lock.
     */
    public void setPaused(boolean flag) {
        synchronized (lock) {
            paused.set(flag);

            if (flag) {
                pausedAt = System.currentTimeMillis();
                sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode("") + pausedAt);

                final long delay = sdk.getSetting(ConfigKey.PAUSED_STATE_TIMEOUT_MS);
                if (delay >= 0) {
                    AppLovinSdkUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // As with the shown timeout, a pause that was re-entered later carries
                            // a newer pausedAt, so an older task skips the clear.
                            if (!isPaused()) return;

                            // Still paused after the timeout: clear the flag
                            if (System.currentTimeMillis() - pausedAt >= delay) {
                                sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode(""));
                                paused.set(false);
                            }
                        }
                    }, delay);
                }
            } else {
                // Resetting pausedAt only matters for logging here. Any pending task already
                // returns early because isPaused is false.
                pausedAt = 0;
                sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode("") + System.currentTimeMillis());
            }
        }
    }

    public boolean isPaused() {
        return paused.get();
    }
}
