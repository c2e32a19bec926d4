package app.tracking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.applovin.impl.sdk.AppLovinBroadcastManager;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

class RetryDialogController implements AppLovinBroadcastManager.Receiver
{
    static AlertDialog activeDialog;

    static final AtomicBoolean dialogShowing = new AtomicBoolean();
    final ConsentDialogManager consentManager;
    /**
     * The timer that runs the scheduled retry; it is paused and resumed on the registered broadcasts.
     */
    private ResumableTimer timer;

    /**
     * Creates the controller and registers it for the broadcasts that pause and resume the retry timer.
     *
     * @param consentManager The consent dialog manager that owns this controller.
     */
    RetryDialogController(final ConsentDialogManager consentManager, final app.tracking.SdkController sdk)
    {
        this.consentManager = consentManager;

        sdk.getBroadcastManager().registerReceiver(this, new IntentFilter(StringDecoder.decode("")));

        sdk.getBroadcastManager().registerReceiver(this, new IntentFilter(StringDecoder.decode("")));
    }

    @Override
    public void onReceive(final Context context, final Intent intent, final Map<String, Object> extraInfo)
    {
        if ( timer == null ) return;

        final String action = intent.getAction();

        // Pause the timer
        if ( StringDecoder.decode("").equals( action ) )
        {
            timer.pause();
        }
        // ... and resume it again
        else if ( StringDecoder.decode("").equals( action ) )
        {
            timer.resume();
        }
    }

    /**
     * Schedules the retry task, unless a retry dialog is showing or an already scheduled retry fires sooner.
     *
     * @param delayMillis The number of milliseconds to delay the next retry.
     * @param callback    Callback to notify when to retry, or to cancel retry attempts.
     */
    public void scheduleRetry(final long delayMillis, final app.tracking.SdkController sdk, final RetryCallback callback)
    {
        if ( delayMillis <= 0 ) return;

        final AlertDialog currentlyActiveDialog = activeDialog;
        if ( currentlyActiveDialog != null && currentlyActiveDialog.isShowing() ) return;

        // If there is already a retry timer scheduled
        if ( dialogShowing.getAndSet( true ) )
        {
            // .. and if the delay for the new retry is greater than the remaining time
            if ( delayMillis >= timer.getRemainingMillis() )
            {
                // .. then bail out since we don't need to update the scheduled retry timer
                sdk.getLogTrace().printLong(StringDecoder.decode(""),
                        StringDecoder.decode("") + timer.getRemainingMillis() + StringDecoder.decode( "" ) );

                return;
            }
            else
            {
                // Otherwise new retry is sooner than the remaining time -- proceed to cancel the
                // scheduled retry and replace with the new retry that'll fire sooner
                sdk.getLogTrace().printDebug(StringDecoder.decode(""),
                        StringDecoder.decode("") + delayMillis
                                + StringDecoder.decode("") + timer.getRemainingMillis() + StringDecoder.decode( "" ) );

                timer.stop();
            }
        }

        sdk.getLogTrace().printDebug(StringDecoder.decode(""),
                StringDecoder.decode("") + delayMillis
                        + StringDecoder.decode("") );

        timer = ResumableTimer.schedule2( delayMillis, sdk, new RetryTask(this, sdk, callback) );
    }

    public interface RetryCallback
    {
        void onRetry();
        void onCancel();
    }
}
