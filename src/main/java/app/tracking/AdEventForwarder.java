/*
 * Turns two timer outcomes into the ad listener's onAdHidden call. startTimers arms an
 * AdExpiryTimer and, for debug-enabled signals, a DebuggerActivityTracker, with this object as the
 * callback for both. Expiry is reported at once, a dismissal after a delay on the UI thread, and
 * cancelTimers stops both timers.
 */
package app.tracking;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Wrapper for the ad event callbacks.
 */
public class AdEventForwarder
    implements DebuggerActivityTracker.ResultListener, AdExpiryTimer.ExpiryListener
{
    private final MaxAdListener adListener;
    private final DebuggerActivityTracker hideTimer;
    private final AdExpiryTimer expiryTimer;

    public AdEventForwarder(final SdkController sdk, final MaxAdListener adListener)
    {
        this.adListener = adListener;

        hideTimer = new DebuggerActivityTracker( sdk );
        expiryTimer = new AdExpiryTimer( sdk, this );
    }

    public void startTimers(final MutableSignals signals)
    {
        // Track this ad's expiration time
        final long expiryTimeoutMillis = signals.getFetchDelay();
        // A negative fetch delay means no expiry timer is scheduled; zero still schedules one.
        if ( expiryTimeoutMillis >= 0 )
        {
            expiryTimer.schedule( signals, expiryTimeoutMillis );
        }

        if ( signals.isDebugEnabled() )
        {
            // Passing this object makes the tracker call back into onDismissed.
            hideTimer.begin( signals, this );
        }
    }

    @Override
    public void onExpired(final MutableSignals signals)
    {

        // Expiry is reported as the ad being hidden, on whatever thread the timer fires.
        adListener.onAdHidden( signals );
    }

    public void cancelTimers(final MaxAd ad)
    {
        expiryTimer.cancel();
        hideTimer.reset();
    }

    @Override
    public void onDismissed(final MutableSignals signals)
    {
        final long delayMillis = signals.getTimeoutMillis();

        final Runnable delayedDismissListener = new Runnable()
        {
            @Override
            public void run()
            {

                adListener.onAdHidden( signals );
            }
        };

        // For example, a timeout of 500 ms reports onAdHidden half a second after the dismissal,
        // on the UI thread.
        AppLovinSdkUtils.runOnUiThreadDelayed( delayedDismissListener, delayMillis );
    }
}
