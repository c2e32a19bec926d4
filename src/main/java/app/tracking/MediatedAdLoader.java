/*
 * A task that loads one mediated ad. It builds the format-specific ad settings object from the
 * JSON and hands it, with an activity, to the mediation service's loadThirdPartyMediatedAd. The
 * activity is held weakly and is replaced by the SDK's current activity once it has been
 * collected. An SDK flag read in run decides whether a throw becomes a reported load failure.
 */
package app.tracking;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class MediatedAdLoader extends AdBaseTask
{
    private final String adUnitId2;
    private final JSONObject adObject;
    private final JSONObject adSettings;
    /**
     * Held weakly so that a queued task does not keep a finished activity alive.
     */
    private final WeakReference<Activity> activityRef;
    private final MaxAdListener adListener;

    MediatedAdLoader( final String adUnitId, final JSONObject adObject, final JSONObject adSettings, final SdkController sdk, final Activity activity, final MaxAdListener adListener )
    {
        super( StringDecoder.decode( "" ) + adUnitId, sdk );

        this.adUnitId2 = adUnitId;
        this.adObject = adObject;
        this.adSettings = adSettings;
        this.activityRef = new WeakReference<>( activity );
        this.adListener = adListener;
    }

    private Activity getActivity()
    {
        final Activity activity = this.activityRef.get();
        if ( activity != null )
        {
            return activity;
        }

        // Falls back to the SDK's current top activity.
        return this.sdk.findActivity();
    }

    private MaxAdBase createAdAdapter()
    {
        // The format string from adSettings picks the subclass. Both JSON objects are passed on,
        // with adObject in the remote slot and adSettings in the local one.
        final String formatString = JsonUtils2.optString( this.adSettings, StringDecoder.decode( "" ), null, this.sdk );
        final MaxAdFormat format = AdUtils.toMaxAdFormat( formatString );

        if ( format == MaxAdFormat.BANNER || format == MaxAdFormat.MREC || format == MaxAdFormat.LEADER )
        {
            return new BannerAd2( this.adObject, this.adSettings, this.sdk );
        }
        else if ( format == MaxAdFormat.NATIVE )
        {
            return new DefaultSignals( this.adObject, this.adSettings, this.sdk );
        }
        else if ( format == MaxAdFormat.INTERSTITIAL || format == MaxAdFormat.REWARDED )
        {
            return new MutableSignals( this.adObject, this.adSettings, this.sdk );
        }

        // Any other format, including a missing string, throws here before the mediation service
        // is reached.
        throw new IllegalArgumentException( StringDecoder.decode( "" ) + formatString );
    }

    private void loadAd()
    {
        final MaxAdBase ad = createAdAdapter();

        this.sdk.getMediationService().loadThirdPartyMediatedAd( this.adUnitId2, ad, getActivity(), this.adListener );
    }

    @Override
    public void run()
    {
        // With the flag set, any throwable, such as the unknown-format exception, is logged and
        // reported as load failure -5001. Without the flag, the exception leaves run uncaught.
        if ( this.sdk.getSetting( ConfigKey.prefFlag268 ) )
        {
            try
            {
                loadAd();
            }
            catch ( Throwable th )
            {
                logError( StringDecoder.decode( "" ), th );

                AdCallbackDispatcher.dispatchAdLoadFailed( this.adListener, this.adUnitId2, -5001 );
            }
        }
        else
        {
            loadAd();
        }
    }
}
