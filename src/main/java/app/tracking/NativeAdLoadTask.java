/*
 * Turns a native ad response into NativeAdImpl objects and hands them, all at once, to an
 * AppLovinNativeAdLoadListener. Each entry of one JSON array supplies per-ad values, while one
 * shared JSON object supplies templates into which each ad's identifier is substituted, giving the
 * image file name, click URL and tracking URL lists. run guards the input and wraps processAds, so
 * any exception, including one thrown for a single bad ad, fails the whole batch with -800 and no
 * ads are delivered. A response with no ads fails with NO_FILL.
 */
package app.tracking;

import com.applovin.impl.sdk.ad.NativeAdImpl;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinErrorCodes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class NativeAdLoadTask extends AdBaseTask
{
    /**
     * May be null; every call on it is guarded.
     */
    private final AppLovinNativeAdLoadListener listener;
    private final JSONObject adsJson;

    NativeAdLoadTask(final JSONObject adsJson, final app.tracking.SdkController sdk, final AppLovinNativeAdLoadListener listener)
    {
        super(StringDecoder.decode( ""), sdk);

        this.listener = listener;
        this.adsJson = adsJson;
    }

    private String extractField(final String key, final JSONObject nativeAdJson, final String adIdentifier)
    {
        // Returns null when the key is absent; otherwise every occurrence of the decoded token is
        // replaced by the ad identifier.
        final String value = JsonReader.optString( nativeAdJson, key, (String) null, sdk );
        return value != null ? value.replace( StringDecoder.decode( ""), adIdentifier) : null;
    }

    private String resolveTemplate(final JSONObject nativeAdJson, final String adIdentifier, final String backupUrl)
    {
        final String template = JsonReader.optString( nativeAdJson, StringDecoder.decode( ""), (String) null, sdk );
        // Fills two tokens in the template: the first with the ad identifier, and the second with
        // backupUrl, or with an empty string when backupUrl is null.
        return template.replace( StringDecoder.decode( ""), adIdentifier )
                .replace( StringDecoder.decode( ""), backupUrl == null ? "" : backupUrl );
    }

    private void notifyFailure(final int errorCode)
    {
        // Exceptions thrown by the listener are logged and swallowed, so a failing callback does
        // not escape run.
        try
        {
            if ( listener != null )
            {
                listener.onNativeAdsFailedToLoad( errorCode );
            }
        }
        catch ( Exception e )
        {
            logError(StringDecoder.decode( ""), e );
        }
    }

    private void processAds(final JSONObject adsJson)
    {
        final JSONArray nativeAds = JsonReader.optJsonArray( adsJson, StringDecoder.decode( ""), new JSONArray(), sdk );
        final JSONObject ads = JsonReader.optJsonObject( adsJson, StringDecoder.decode( ""), new JSONObject(), sdk );

        if ( nativeAds.length() > 0 )
        {
            // Sized to the array and filled in order, one ad per entry.
            final List<AppLovinNativeAd> loadedAppLovinAds = new ArrayList<>( nativeAds.length() );

            for ( int i = 0; i < nativeAds.length(); i++ )
            {
                final JSONObject currentAdJson = JsonReader.optArrayObject( nativeAds, i, null, sdk );
                final String adIdentifier = JsonReader.optString( currentAdJson, StringDecoder.decode( ""), (String) null, sdk );
                final String backupImageUrl = JsonReader.optString( currentAdJson, StringDecoder.decode( ""), "", sdk );
                // Derived from the shared ads object rather than from currentAdJson; the same file
                // name is also passed into the impression URL parsing.
                final String fullImageFilename = extractField( StringDecoder.decode( ""), ads, adIdentifier );
                final String clickDestinationUrl = resolveTemplate( ads, adIdentifier, backupImageUrl );
                final List<NamedValue> impressionTrackingUrls = AdUtils.parseTrackingUrlsSimple(StringDecoder.decode( ""), ads, adIdentifier, fullImageFilename, sdk );

                // The click URL is only passed on for tracking when this flag is set
                final boolean ctaUrlRequired = JsonReader.optBoolean( ads, StringDecoder.decode( ""), Boolean.TRUE, sdk );
                final String ctaUrl = ctaUrlRequired ? clickDestinationUrl : null;
                // Besides the optional click URL, click tracking parsing gets a one-entry map
                // holding the backup image URL.
                final List<NamedValue> clickTrackingUrls = AdUtils.parseTrackingUrlsMapped(StringDecoder.decode( ""), ads, adIdentifier,
                        CollectionUtils2.singletonMap(StringDecoder.decode( ""), backupImageUrl), ctaUrl, sdk );

                // An ad with no impression or no click tracking URLs throws; run catches this, so
                // one such entry discards every ad parsed so far and reports -800.
                if ( impressionTrackingUrls.size() == 0 )
                {
                    throw new IllegalArgumentException(StringDecoder.decode( ""));
                }

                if ( clickTrackingUrls.size() == 0 )
                {
                    throw new IllegalArgumentException(StringDecoder.decode( ""));
                }

                final String packageList = JsonReader.optString( currentAdJson, StringDecoder.decode( ""), (String) null, sdk );

                // A non-empty per-ad package string is split by CollectionUtils2.splitDefault;
                // otherwise the configured default package list is used.
                final List<String> packageNames = StringUtils.isNotEmpty( packageList ) ? CollectionUtils2.splitDefault( packageList ) : sdk.getStringList(ConfigKey.defaultPackageNames);

                // In the builder, absent strings stay null, the float field defaults to 5.0 and
                // the long field defaults to 0.
                final NativeAdImpl nativeAd = new NativeAdImpl.www()
                        .www( AdSpec.nativeAd( sdk ) )
                        .wwr( JsonReader.optString( currentAdJson, StringDecoder.decode( ""), (String) null, sdk ) )
                        .wwm( JsonReader.optString( currentAdJson, StringDecoder.decode( ""), (String) null, sdk ) )
                        .wwl( JsonReader.optString( currentAdJson, StringDecoder.decode( ""), (String) null, sdk ) )
                        .wwp( JsonReader.optString( currentAdJson, StringDecoder.decode( ""), (String) null, sdk ) )
                        .www( JsonReader.optString( currentAdJson, StringDecoder.decode( ""), (String) null, sdk ) )
                        .wwa( JsonReader.optString( currentAdJson, StringDecoder.decode( ""), (String) null, sdk ) )
                        .wwe( JsonReader.optString( currentAdJson, StringDecoder.decode( ""), (String) null, sdk ) )
                        .wwt( JsonReader.optString( currentAdJson, StringDecoder.decode( ""), (String) null, sdk ) )
                        .wwo( JsonReader.optString( currentAdJson, StringDecoder.decode( ""), (String) null, sdk ) )
                        .wwn( JsonReader.optString( currentAdJson, StringDecoder.decode( ""), (String) null, sdk ) )
                        .wws( JsonReader.optString( currentAdJson, StringDecoder.decode( ""), (String)null, sdk ) )
                        .www( JsonReader.optFloat(currentAdJson, StringDecoder.decode( ""), 5.0f, sdk) )
                        .wwg( adIdentifier )
                        .wwu( clickDestinationUrl )
                        .wwd( fullImageFilename )
                        .wwi( extractField( StringDecoder.decode( ""), ads, adIdentifier ) )
                        .wwh( extractField( StringDecoder.decode( ""), ads, adIdentifier ) )
                        .www( impressionTrackingUrls )
                        .wwa( clickTrackingUrls )
                        .www( JsonReader.optLong( currentAdJson, StringDecoder.decode( ""), 0L, sdk ) )
                        .wwt( packageNames )
                        .www( sdk )
                        .www();

                loadedAppLovinAds.add( nativeAd );

                logDebug(StringDecoder.decode( "") + nativeAd.getAdId() );
            }

            // The listener is called once, after every entry has been built.
            if ( listener != null )
            {
                listener.onNativeAdsLoaded( loadedAppLovinAds );
            }
        }
        else
        {
            logInfo(StringDecoder.decode( ""));

            if ( listener != null )
            {
                // Unlike notifyFailure, this call does not catch listener exceptions locally; they
                // reach run's catch, which then reports -800 through notifyFailure.
                listener.onNativeAdsFailedToLoad( AppLovinErrorCodes.NO_FILL );
            }
        }
    }

    @Override
    public void run()
    {
        // A null or key-less response fails fast with NO_FILL before any parsing.
        if ( adsJson == null || adsJson.length() <= 0 )
        {
            logVerbose(StringDecoder.decode( ""));

            notifyFailure( AppLovinErrorCodes.NO_FILL );
            return;
        }

        try
        {
            processAds( this.adsJson );
        }
        catch ( Exception e )
        {
            logError(StringDecoder.decode( ""), e );
            notifyFailure( -800 );
        }
    }
}
