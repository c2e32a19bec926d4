/*
 * Loads an ad unit by trying the networks listed in its settings one after another. run starts a
 * WaterfallStep at index 0, and each step queues a MediatedAdLoader whose listener either reports
 * the load or makes the step queue the next index. Past the last index, the load fails with -5001.
 * With no networks listed, run fails with 204, either at once or after a timeout read from the
 * settings. handleLoadError counts every failure in the SDK's ad monitor before the listener hears
 * of it.
 */
package app.tracking;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdkUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ad load waterfall handler. Manages ad fallback sequence.
 */
public class WaterfallLoader2 extends AdBaseTask
{
    private final String adUnitId;
    private final MaxAdFormat adFormat;
    private final JSONObject adSettings;
    private final MaxAdListener adListener;
    /**
     * Only the activity is held weakly. Steps read it each time they build a loader, so it may be
     * null by then.
     */
    private final WeakReference<Activity> activityRef;

    /**
     * Creates a new instance of {@link WaterfallLoader2}.
     *
     * @param adUnitId        Ad Unit ID for this waterfall.
     * @param adFormat       For which {@link MaxAdFormat} to create the waterfall.
     * @param adSettings Used to retrieve the waterfall payload.
     * @param activity       Activity to be passed to mediated network SDKs
     * @param sdk            Reference to SDK context.
     * @param adListener        Used for ad loads callbacks.
     */
    WaterfallLoader2(final String adUnitId, final MaxAdFormat adFormat, final JSONObject adSettings, final Activity activity, final SdkController sdk, final MaxAdListener adListener)
    {
        super( StringDecoder.decode( "" ) + adUnitId, sdk );

        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.adSettings = adSettings;
        this.adListener = adListener;
        this.activityRef = new WeakReference<>( activity );
    }

    // Fails the load with the generic error code.
    private void loadNextAd()
    {
        handleLoadError( -5001 );
    }

    // Records the failure, then notifies the listener.
    private void handleLoadError(final int errorCode)
    {
        // Each failure is counted once in one category: 204 in type17, -5001 in type18, and any
        // other code in type19.
        if ( errorCode == 204 )
        {
            sdk.getAdMonitor().increment( EventCategory.type17 );
        }
        else if ( errorCode == -5001 )
        {
            sdk.getAdMonitor().increment( EventCategory.type18 );
        }
        else
        {
            sdk.getAdMonitor().increment( EventCategory.type19 );
        }

        logWarning( StringDecoder.decode( "" ) + adUnitId + StringDecoder.decode( "" ) + errorCode );
        // The failure is reported under this loader's ad unit id, whichever network failed.
        AdCallbackDispatcher.dispatchAdLoadFailed( this.adListener, this.adUnitId, errorCode );
    }

    private void notifyAdLoaded(final MaxAd maxAd)
    {
        logWarning( StringDecoder.decode( "" ) + adUnitId );
        AdCallbackDispatcher.dispatchAdLoaded( this.adListener, maxAd );
    }

    @Override
    public void run()
    {
        final JSONArray networks = this.adSettings.optJSONArray( StringDecoder.decode( "" ) );
        // A missing array and an empty one both take the no-network path.
        final int count = (networks != null) ? networks.length() : 0;

        if ( count > 0 )
        {
            logDebug( StringDecoder.decode( "" ) + count + StringDecoder.decode( "" ) );

            final WaterfallStep firstRound = new WaterfallStep( 0, networks );

            // Only the first step is queued here. advance queues each later step after the
            // previous network fails, so networks are tried in array order.
            this.sdk.getTaskQueue().submit( firstRound );
        }
        else
        {
            logInfo( StringDecoder.decode( "" ) );

            AdUtils.logDebugParam( this.adUnitId, this.adSettings, this.sdk );

            final JSONObject adObject = JsonUtils2.optJsonObject( this.adSettings, StringDecoder.decode( "" ), new JSONObject(), this.sdk );
            final long timeoutSeconds = JsonUtils2.optLong( adObject, StringDecoder.decode( "" ), 0L, this.sdk );
            // For example, a value of 3 schedules a 204 failure 3000 ms later. Zero or a missing
            // value fails at once.
            if ( timeoutSeconds > 0 )
            {
                final long timeoutMs = TimeUnit.SECONDS.toMillis( timeoutSeconds );
                final Runnable receiver = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        handleLoadError( 204 );
                    }
                };

                // The flag picks the timer: TimedReceiver with the SDK, or a delayed post on the
                // UI thread.
                final boolean isTimerExact = JsonUtils2.optBoolean( adObject, StringDecoder.decode( "" ), false, sdk );
                if ( isTimerExact )
                {
                    TimedReceiver.create( timeoutMs, sdk, receiver );
                }
                else
                {
                    AppLovinSdkUtils.runOnUiThreadDelayed( receiver, timeoutMs );
                }
            }
            else
            {
                handleLoadError( 204 );
            }
        }
    }

    /**
     * Used to process each step of the waterfall.
     */
    class WaterfallStep extends AdBaseTask
    {
        private final JSONArray networks;
        private final int index;

        WaterfallStep(final int index, final JSONArray jsonArrayNetworks)
        {
            super( StringDecoder.decode( "" ), WaterfallLoader2.this.sdk );

            // A step must point inside the array, so an empty array cannot start a step.
            if ( index < 0 || index >= jsonArrayNetworks.length() )
            {
                throw new IllegalArgumentException( StringDecoder.decode( "" ) + index );
            }

            this.networks = jsonArrayNetworks;
            this.index = index;
        }

        // Advances the mediation loop to its next step. If there is no more - just send the appropriate error code.
        private void advance()
        {
            final int lastIndex = networks.length() - 1;
            // With three networks, lastIndex is 2. Steps 0 and 1 queue the next step, and a
            // failure at step 2 ends the load with -5001.
            if ( index < lastIndex )
            {
                // Process next adapter in the waterfall
                logWarning( StringDecoder.decode( "" ) + index + StringDecoder.decode( "" ) );

                final WaterfallStep nextStep = new WaterfallStep( index + 1, networks );
                final AdZoneType.PostbackCallback callback = AdapterLoader.getAdZoneType( adFormat );

                // The next step is queued together with a callback chosen for this loader's ad
                // format.
                sdk.getTaskQueue().submit( nextStep, callback );
            }
            else
            {
                // No more adapters to process - fail the load.
                loadNextAd();
            }
        }

        // No-op.
        private void logStatus(final String message)
        {
        }

        // Returns the network name of the adapter at the specified index, or a fallback if there is no such adapter.
        private String getNetworkName(final int index)
        {
            String networkName;
            // An index out of range gives the fallback name instead of reading the array.
            if ( index >= 0 && index < networks.length() )
            {
                final JSONObject network = JsonUtils2.optArrayObject( networks,
                    index,
                    new JSONObject(),
                    sdk );
                networkName = JsonUtils2.optString( network, StringDecoder.decode( "" ),
                    StringDecoder.decode( "" ), sdk );
            }
            else
            {
                networkName = StringDecoder.decode( "" );
            }
            return networkName;
        }

        private void loadAd()
        {
            // Unlike getNetworkName, this defaults to null rather than to an empty object.
            final JSONObject adObject = JsonUtils2.optArrayObject( networks, index, null, sdk );

            getNetworkName( index );
            logDebug( StringDecoder.decode( "" ) );
            logStatus( StringDecoder.decode( "" ) );

            final MaxAdListener adapterListener = new AdListenerWrapper( WaterfallLoader2.this.adListener, sdk )
            {
                @Override
                public void onAdLoaded(final MaxAd maxAd)
                {
                    logStatus( StringDecoder.decode( "" ) );

                    // A success ends the waterfall, and no further steps are queued.
                    notifyAdLoaded( maxAd );
                }

                @Override
                public void onAdLoadFailed(final String unusedAdUnitId, final int errorCode)
                {
                    // The network's own error code only goes to logStatus. The listener later
                    // receives -5001 or the next network's result.
                    logStatus( StringDecoder.decode( "" ) + errorCode );

                    advance();
                }
            };

            // The loader gets the whole adSettings plus this step's entry. activityRef.get() may
            // return null here, in which case MediatedAdLoader falls back to the SDK's activity.
            final MediatedAdLoader adapterTask = new MediatedAdLoader( adUnitId, adObject, adSettings, this.sdk, activityRef.get(), adapterListener );
            this.sdk.getTaskQueue().submit( adapterTask );
        }

        @Override
        public void run()
        {
            // With the flag set, a throw while starting this step ends the whole waterfall with
            // -5001 instead of trying the next network. Without the flag, the throw leaves run.
            if ( this.sdk.getSetting( ConfigKey.prefFlag267 ) )
            {
                try
                {
                    loadAd();
                }
                catch ( Throwable th )
                {
                    logError( StringDecoder.decode( "" ) + index, th );

                    loadNextAd();
                }
            }
            else
            {
                loadAd();
            }
        }
    }

}
