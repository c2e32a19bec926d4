/*
 * Watches the app move between foreground and background. On each change it sends an internal
 * broadcast and, subject to a separate cooldown for each direction, reports an event through the
 * event service. Three sources feed it: an activity-resumed callback, a trim-memory callback at
 * the UI-hidden level, and a receiver for two broadcast actions, and each leads into onAppResumed
 * or onAppBackgrounded. The inBackground flag lets each direction fire only on a real change of
 * state, so repeated signals for the same change are ignored. suspendRefresh skips the next resume
 * report, and skips background reports for as long as the flag stays set.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import com.applovin.impl.sdk.EventServiceImpl;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdRefreshController
{
    /**
     * Set by suspendRefresh. refreshAd consumes it with getAndSet(false), so one suspension
     * swallows at most one resume, while scheduleRefresh only reads it.
     */
    private final AtomicBoolean refreshSuspended = new AtomicBoolean();
    /**
     * True from a background signal until the next resume. It starts false, so a resume seen
     * before any background signal triggers nothing.
     */
    private final AtomicBoolean inBackground = new AtomicBoolean();
    /**
     * Cooldown anchor for the resume path only; null lets the first check pass.
     */
    private Date lastRefreshTime;
    /**
     * Used only by scheduleRefresh, the background path, as its cooldown anchor; null lets the
     * first check pass.
     */
    private Date lastResumeTime;
    final SdkController sdk;

    AdRefreshController(SdkController sdk)
    {
        this.sdk = sdk;

        // The cast throws ClassCastException unless getAppContext returns the Application, which
        // is what offers the two callback registrations below.
        Application appContext = (Application) sdk.getAppContext();
        appContext.registerActivityLifecycleCallbacks(new ActivityCallback()
        {
            @Override
            public void onActivityResumed(Activity activity)
            {
                super.onActivityResumed(activity);
                AdRefreshController.this.onAppResumed();
            }
        });

        appContext.registerComponentCallbacks(new ComponentCallbacks2()
        {
            @Override
            public void onConfigurationChanged(Configuration newConfig)
            {

            }

            @Override
            public void onTrimMemory(int level)
            {
                // 20 == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
                if (level == 20)
                {
                    // UI_HIDDEN is delivered when the app's UI is no longer visible, so it counts
                    // as going to the background.
                    AdRefreshController.this.onAppBackgrounded();
                }
            }

            @Override
            public void onLowMemory()
            {

            }
        });

        // Two actions: the first leads to onAppResumed only while AdUtils reports the app in the
        // foreground, and the second leads straight to onAppBackgrounded.
        IntentFilter refreshFilter = new IntentFilter(StringDecoder.decode(""));
        refreshFilter.addAction(StringDecoder.decode(""));
        appContext.registerReceiver(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();

                if (StringDecoder.decode("").equals(action))
                {
                    if (AdUtils.isAppInForeground())
                    {
                        AdRefreshController.this.onAppResumed();
                    }
                }
                else if (StringDecoder.decode("").equals(action))
                {
                    AdRefreshController.this.onAppBackgrounded();
                }
            }
        }, refreshFilter);
    }

    private void onAppResumed()
    {
        // Only the call that flips true to false goes on, so repeated or concurrent resume signals
        // run refreshAd once per background period.
        boolean wasInBackground = inBackground.compareAndSet(true, false);
        if (wasInBackground)
        {
            refreshAd();
        }
    }

    private void refreshAd()
    {
        sdk.getLogTrace().printDebug(StringDecoder.decode(""), StringDecoder.decode(""));

        // When true, the cooldown timer moves only when an event is actually sent; when false, it
        // restarts on every resume. For example, with a 10-minute cooldown and a resume every 5
        // minutes, false sends only the first event and true sends every other one.
        boolean trackEveryRefresh = sdk.getSetting(ConfigKey.updateTimeOnlyOnEvent);
        long cooldownMin = sdk.getSetting(ConfigKey.resumeEventCooldownMinutes);

        // The broadcast goes out before the suspension check, so its listeners hear of every
        // resume, even one whose event is skipped.
        sdk.getBroadcastManager().sendBroadcastSync(new Intent(StringDecoder.decode("")), null);

        // Clearing the flag here means one suspendRefresh skips only this resume's event, its
        // cooldown update and its APP_RESUMED count.
        if (refreshSuspended.getAndSet(false)) return;

        boolean enoughTimeElapsed = lastRefreshTime == null
                || (System.currentTimeMillis() - lastRefreshTime.getTime() >= TimeUnit.MINUTES.toMillis(cooldownMin));

        if (enoughTimeElapsed)
        {
            ((EventServiceImpl) sdk.getEventService()).www(StringDecoder.decode(""), false);

            if (trackEveryRefresh)
            {
                lastRefreshTime = new Date();
            }
        }

        if (!trackEveryRefresh)
        {
            lastRefreshTime = new Date();
        }

        // Counted for every resume that is not suspended, whether or not the cooldown let the
        // event through.
        sdk.getAdMonitor().increment(EventCategory.APP_RESUMED);
    }

    private void scheduleRefresh()
    {
        sdk.getLogTrace().printDebug(StringDecoder.decode(""), StringDecoder.decode(""));

        sdk.getBroadcastManager().sendBroadcastSync(new Intent(StringDecoder.decode("")), null);

        // Unlike the resume path this only reads the flag, so background events stay blocked until
        // resumeRefresh or the next resume clears it.
        if (refreshSuspended.get()) return;

        // This setting gates only the event and the cooldown update; the broadcast has already
        // been sent.
        boolean enabled = sdk.getSetting(ConfigKey.pauseEventEnabled);
        if (!enabled) return;

        // Same cooldown rule as refreshAd, but with lastResumeTime and pauseEventCooldownMinutes.
        boolean trackEveryRefresh = sdk.getSetting(ConfigKey.updateTimeOnlyOnEvent);
        long intervalMinutes = sdk.getSetting(ConfigKey.pauseEventCooldownMinutes);

        boolean enoughTimeElapsed = lastResumeTime == null
                || (System.currentTimeMillis() - lastResumeTime.getTime() >= TimeUnit.MINUTES.toMillis(intervalMinutes));

        if (enoughTimeElapsed)
        {
            ((EventServiceImpl) sdk.getEventService()).www(StringDecoder.decode(""), false);

            if (trackEveryRefresh)
            {
                lastResumeTime = new Date();
            }
        }

        if (!trackEveryRefresh)
        {
            lastResumeTime = new Date();
        }
    }

    private void onAppBackgrounded()
    {
        // Only a change from false to true runs scheduleRefresh, so a trim-memory callback and a
        // broadcast for the same backgrounding produce one call.
        boolean wasBackgrounded = inBackground.compareAndSet(false, true);
        if (wasBackgrounded)
        {
            scheduleRefresh();
        }
    }

    public void suspendRefresh()
    {
        refreshSuspended.set(true);
    }

    public void resumeRefresh()
    {
        refreshSuspended.set(false);
    }

    public boolean isInBackground()
    {
        return inBackground.get();
    }
}
