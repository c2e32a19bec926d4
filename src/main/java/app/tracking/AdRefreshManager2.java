/*
 * Drives a resumable countdown that, when it elapses, tells a weakly held listener to refresh an
 * ad. startTimer replaces any current timer and schedules a new one. Unless the keep-alive setting
 * is on, it also registers this object for four broadcast actions, which onReceive routes to
 * pausing, resuming or an early refresh check. Every read and write of the timer and its interval
 * happens under one lock, and a non-null timer reference is what marks a countdown as active. The
 * reference is cleared by stopTimer or by the timer's own completion.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.applovin.impl.sdk.AppLovinBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AdRefreshManager2
    implements AppLovinBroadcastManager.Receiver
{

    /**
     * The listener is held weakly, so once it is collected the refresh callback is simply skipped.
     */
    public AdRefreshManager2(SdkController controller, RefreshListener refreshListener)
    {
        listenerRef = new WeakReference<>(refreshListener);
        sdk = controller;
    }

    /**
     * Pauses the timer through refreshNow only when the refresh-enabled setting is on; otherwise
     * the broadcast is ignored.
     */
    private void refreshIfAllowed()
    {
        if (sdk.getSetting(DefaultSettings.refreshEnabledDefault).booleanValue())
        {
            refreshNow();
            return;
        } else
        {
            return;
        }
    }

    /**
     * Clears only the reference, so isTimerRunning turns false; its callers have either already
     * stopped the timer or run from its completion. Unregistering uses the same keep-alive
     * condition under which startTimer registered.
     */
    private void cancelRefreshTask()
    {
        synchronized (lock)
        {
            refreshTimer = null;
            if (!sdk.getSetting(DefaultSettings.receiverKeepAliveDefault).booleanValue())
            {
                sdk.getBroadcastManager().unregisterReceiver(this);
            }
        }
        return;
    }

    /**
     * Resumes a paused timer unless the app is in the background, in which case it only logs;
     * nothing happens while refresh is disabled.
     */
    private void refreshOnResume()
    {
        if (sdk.getSetting(DefaultSettings.refreshEnabledDefault).booleanValue())
        {
            synchronized (lock)
            {
                if (sdk.getEventBus().isInBackground())
                {
                    sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode(""));
                } else
                if (refreshTimer != null)
                {
                    refreshTimer.resume();
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent, Map<String, Object> map)
    {
        String action = intent.getAction();
        if (StringDecoder.decode("").equals(action))
        {
            onConnectivityChanged();
        } else
        if (StringDecoder.decode("").equals(action))
        {
            refreshIfExpired();
        } else
        if (StringDecoder.decode("").equals(action))
        {
            refreshIfAllowed();
        } else
        if (StringDecoder.decode("").equals(action))
        {
            refreshOnResume();
            return;
        }
    }

    /**
     * Returns -1 when no timer is set, so callers must treat a negative result as "no countdown".
     */
    public long getTimeUntilRefresh()
    {
        synchronized (lock)
        {
            if (refreshTimer != null)
            {
                return refreshTimer.getRemainingMillis();
            }
        }
        return -1L;
    }

    /**
     * Only pauses the active timer and fires no refresh callback; resumeTimer or refreshIfExpired
     * continue it later.
     */
    public void refreshNow()
    {
        synchronized (lock)
        {
            if (refreshTimer != null)
            {
                refreshTimer.pause();
            }
        }
        return;
    }

    /**
     * Elapsed time is the interval minus the remaining time. With a 30000 ms interval, 10000 ms
     * left and a 15000 ms minimum, 20000 > 15000, so the timer is stopped and the listener
     * notified. With a 25000 ms minimum, or any negative minimum, the timer resumes instead.
     */
    public void refreshIfExpired()
    {
        if (sdk.getSetting(DefaultSettings.refreshOnConnectivityDefault).booleanValue())
        {
            // The flag carries the decision out of the synchronized block, so the listener runs
            // after the lock is released.
            boolean flag = false;
            synchronized (lock)
            {
                if (sdk.getRewardService().isAdShowing())
                {
                    sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode(""));
                } else
                if (refreshTimer != null)
                {
                    long l = refreshIntervalMs;
                    // This call re-enters the same lock, which Java monitors allow.
                    long l1 = getTimeUntilRefresh();
                    long l2 = sdk.getSetting(DefaultSettings.refreshMinIntervalDefault).longValue();
                    if (l2 < 0L || l - l1 <= l2)
                    {
                        refreshTimer.resume();
                    } else
                    {
                        stopTimer();
                        flag = true;
                    }
                }
            }
            if (flag)
            {
                RefreshListener refreshlistener = listenerRef.get();
                if (refreshlistener != null)
                {
                    refreshlistener.onAdRefresh();
                    return;
                }
            }
        }
    }

    public void onConnectivityChanged()
    {
        if (sdk.getSetting(DefaultSettings.refreshOnConnectivityDefault).booleanValue())
        {
            refreshNow();
        }
    }

    public void resumeTimer()
    {
        synchronized (lock)
        {
            if (refreshTimer != null)
            {
                refreshTimer.resume();
            }
        }
        return;
    }

    public void stopTimer()
    {
        synchronized (lock)
        {
            if (refreshTimer != null)
            {
                refreshTimer.stop();
                cancelRefreshTask();
            }
        }
        return;
    }

    /**
     * stopTimer runs first under the same lock, so only one timer is held at a time and the stored
     * interval always belongs to it.
     */
    public void startTimer(long l)
    {
        synchronized (lock)
        {
            stopTimer();
            refreshIntervalMs = l;
            refreshTimer = ResumableTimer.schedule2(refreshIntervalMs, sdk, new Runnable() {

                @Override
                public void run()
                {
                    // The reference is cleared before notifying, so the listener sees no running
                    // timer and may start a new one.
                    cancelRefreshTask();
                    RefreshListener refreshlistener = listenerRef.get();
                    if (refreshlistener != null)
                    {
                        refreshlistener.onAdRefresh();
                    }
                }
            });
            // The four filters cover the actions onReceive dispatches.
            if (!sdk.getSetting(DefaultSettings.receiverKeepAliveDefault).booleanValue())
            {
                sdk.getBroadcastManager().registerReceiver(this, new IntentFilter(StringDecoder.decode("")));
                sdk.getBroadcastManager().registerReceiver(this, new IntentFilter(StringDecoder.decode("")));
                sdk.getBroadcastManager().registerReceiver(this, new IntentFilter(StringDecoder.decode("")));
                sdk.getBroadcastManager().registerReceiver(this, new IntentFilter(StringDecoder.decode("")));
            }
            // A timer started while an ad is showing or the app is in the background begins
            // paused.
            if (sdk.getSetting(DefaultSettings.refreshEnabledDefault).booleanValue()
                    && (sdk.getRewardService().isAdShowing() || sdk.getEventBus().isInBackground()))
            {
                refreshTimer.pause();
            }
        }
        return;
    }

    /**
     * A paused timer still counts as running, because only the reference is checked.
     */
    public boolean isTimerRunning()
    {
        synchronized (lock)
        {
            if (refreshTimer != null)
            {
                return true;
            }
        }
        return false;
    }

    private final Object lock = new Object();
    private final WeakReference<RefreshListener> listenerRef;
    private long refreshIntervalMs;
    private ResumableTimer refreshTimer;
    private final SdkController sdk;


    public interface RefreshListener
    {

        void onAdRefresh();
    }

}
