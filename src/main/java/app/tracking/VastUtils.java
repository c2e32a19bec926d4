/*
 * Static helpers that inspect parsed ad XML and response objects, collect TrackingEvent3 objects
 * from tracking elements, and fire them as postbacks. Parsing goes through
 * TrackingEvent3.fromElement, which drops unusable elements, and results are gathered into hash
 * sets so equal events collapse. Firing expands each event's URL by replacing decoded macros with
 * a format index, a formatted duration, a destination URI, a random number and a timestamp. The
 * result is submitted through the SDK's communicator. dispatchLoadedAd chains these steps: it
 * reports a failure to the listener, then fires every tracker found across the response's tokens.
 */
package app.tracking;

import android.net.Uri;
import android.webkit.URLUtil;

import com.applovin.sdk.AppLovinAdLoadListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class VastUtils
{
    private static DateFormat dateFormat = new SimpleDateFormat( StringDecoder.decode(""), Locale.US );
    /**
     * Seeded from the clock when the class loads; used only by randomCacheBuster.
     */
    private static Random random = new Random( System.currentTimeMillis() );

    private static String currentTimestamp()
    {
        // The single shared formatter has its time zone reset to the device default before each
        // format call.
        dateFormat.setTimeZone( TimeZone.getDefault() );
        return dateFormat.format( new Date() );
    }

    /**
     * Reports whether a descendant with a decoded name exists; a null document throws.
     */
    public static boolean hasElement(final XmlElement document)
    {
        if ( document == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode("") );
        }

        return document.findDescendant( StringDecoder.decode("") ) != null;
    }

    /**
     * True only when the response has a media group holding at least one media file; a null
     * response or group gives false.
     */
    public static boolean hasMediaFiles(final AdResponse5 vastAd)
    {
        if ( vastAd == null ) return false;

        final MediaGroup group = vastAd.getMediaGroup();
        if ( group != null )
        {
            final List<MediaFile> mediaFiles = group.getMediaFiles();
            if ( mediaFiles != null && !mediaFiles.isEmpty() )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * A non-null source counts even when it is empty, whereas the URL must be non-empty; either
     * one makes the result true.
     */
    public static boolean hasVideoResource(final AdResponse5 vastAd)
    {
        if ( vastAd == null ) return false;

        final AdMediaAsset mediaInfo = vastAd.getMediaAsset();
        if ( mediaInfo != null )
        {
            final VideoAsset videoFile = mediaInfo.getVideoFile();
            if ( videoFile != null )
            {
                final String videoFileResource = videoFile.getSource();
                if ( videoFileResource != null )
                {
                    return true;
                }

                final String videoFileResourceUri = videoFile.getUrl();
                if ( StringUtils.isNotEmpty( videoFileResourceUri ) )
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns null, with a log entry, when baseUrl is not a valid URL or when any replacement
     * throws.
     */
    public static Uri buildTrackingUri(final String baseUrl, final long replacementPercent, final Uri destinationUri, final AdFormat2 format, final SdkController sdk)
    {
        if ( URLUtil.isValidUrl( baseUrl ) )
        {
            try
            {
                // The format's index always replaces its macro. A negative percent or a null
                // destination skips its replacement and leaves that macro in the URL.
                String url = baseUrl.replace( StringDecoder.decode(""), Integer.toString( format.getIndex() ) );
                if ( replacementPercent >= 0 )
                {
                    final String percentValue = formatDuration( replacementPercent );
                    url = url.replace( StringDecoder.decode(""), percentValue );
                }
                if ( destinationUri != null )
                {
                    url = url.replace( StringDecoder.decode(""), destinationUri.toString() );
                }
                // A fresh random number and timestamp go in on every call, so two calls for the
                // same tracker produce different URLs.
                url = url.replace( StringDecoder.decode(""), randomCacheBuster() ).replace( StringDecoder.decode(""), currentTimestamp() );
                return Uri.parse( url );
            }
            catch ( Throwable th )
            {
                sdk.getLogTrace().printErrorWithCause( StringDecoder.decode(""), StringDecoder.decode("") + baseUrl, th );
            }
        }
        else
        {
            sdk.getLogTrace().printError( StringDecoder.decode(""), StringDecoder.decode("") );
        }

        return null;
    }

    private static String randomCacheBuster()
    {
        // nextInt(89999999) returns 0 to 89999998, so the result always falls between 10000000 and
        // 99999998, an eight-digit number.
        return Integer.toString( random.nextInt( 89999999 ) + 10000000 );
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds and formats them with a decoded
     * pattern. For example, 3723 gives 1 hour, then 123 left gives 2 minutes, then 3 seconds. Zero
     * or negative values return a decoded constant.
     */
    private static String formatDuration(final long milliseconds)
    {
        if ( milliseconds > 0 )
        {
            long timeLeft = milliseconds;

            final long hours = TimeUnit.SECONDS.toHours( timeLeft );
            timeLeft -= TimeUnit.HOURS.toSeconds( hours );
            final long minutes = TimeUnit.SECONDS.toMinutes( timeLeft ) % TimeUnit.MINUTES.toSeconds(1);
            timeLeft -= TimeUnit.MINUTES.toSeconds( minutes );
            final long seconds = timeLeft % TimeUnit.MINUTES.toSeconds(1);

            return String.format( Locale.US, StringDecoder.decode(""), hours, minutes, seconds );
        }

        return StringDecoder.decode("");
    }

    /**
     * Returns defaultValue when the child is missing or its text is empty; parentElement must not
     * be null.
     */
    public static String getChildText(final XmlElement parentElement, final String childName, final String defaultValue)
    {
        final XmlElement childElement = parentElement.getChild( childName );
        if ( childElement != null )
        {
            final String childValue = childElement.getValue();
            if ( StringUtils.isNotEmpty( childValue ) )
            {
                return childValue;
            }
        }

        return defaultValue;
    }

    /**
     * Only the last token in the response's list is searched. The method returns the text of the
     * matching descendant, or null when there are no tokens or no match. A null response throws.
     */
    public static String getLastText(final AdTask vastResponse)
    {
        if ( vastResponse == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode("") );
        }

        final List<XmlElement> tokens = vastResponse.getTokens();
        final int numMergedResponses = vastResponse.getTokens().size();

        if ( numMergedResponses > 0 )
        {
            final XmlElement firstTokenParent = tokens.get( numMergedResponses - 1 );
            final XmlElement errorElement = firstTokenParent.findDescendant( StringDecoder.decode("") );

            if ( errorElement != null )
            {
                return errorElement.getValue();
            }
        }

        return null;
    }

    /**
     * Adds the event from each parseable element to the given set and returns that same set; a
     * null element list leaves it unchanged.
     */
    private static Set<TrackingEvent3> collectTrackers(Set<TrackingEvent3> trackers, final List<XmlElement> trackerElements, final AdTask parent, final SdkController sdk)
    {
        if ( trackerElements != null )
        {
            for ( final XmlElement vastTracker : trackerElements )
            {
                final TrackingEvent3 tracker = TrackingEvent3.fromElement( vastTracker, parent, sdk );
                if ( tracker != null ) trackers.add( tracker );
            }
        }

        return trackers;
    }

    /**
     * For each token, it looks for one decoded descendant, then a second as a fallback. Tracker
     * children come from whichever is found, or from the token itself when neither is. A null
     * response gives null.
     */
    private static Set<TrackingEvent3> parseAllTrackers(final AdTask vastResponse, final SdkController sdk)
    {
        if ( vastResponse != null )
        {
            final List<XmlElement> tokens = vastResponse.getTokens();

            final Set<TrackingEvent3> result = new HashSet<TrackingEvent3>( tokens.size() );
            for ( final XmlElement token : tokens )
            {
                XmlElement trackersRoot = token.findDescendant( StringDecoder.decode("") );
                if ( trackersRoot == null )
                {
                    trackersRoot = token.findDescendant( StringDecoder.decode("") );
                }

                final List<XmlElement> elements = ( trackersRoot != null )
                        ? trackersRoot.getChildrenNamed( StringDecoder.decode("") )
                        : token.getChildrenNamed( StringDecoder.decode("") );

                collectTrackers( result, elements, vastResponse, sdk );
            }

            // Logs the number of distinct trackers gathered and their contents.
            sdk.getLogTrace().printDebug( StringDecoder.decode(""), StringDecoder.decode("") + result.size() + StringDecoder.decode("") + result );

            return result;
        }

        return null;
    }

    /**
     * Returns null when the response has media files or a video resource. Only when it has
     * neither, including for a null response, does it return the fallback format.
     */
    public static AdFormat2 getFormatOrNull(final AdResponse5 response)
    {
        return ( hasMediaFiles( response ) || hasVideoResource( response ) )
                ? null
                : AdFormat2.FALLBACK;
    }

    /**
     * Appends events to the caller's set. A null sdk throws, while a null list or set is logged
     * and the call does nothing.
     */
    public static void parseTrackersInto(final List<XmlElement> trackingEvents, final Set<TrackingEvent3> result, final AdTask parent, final SdkController sdk)
    {
        if ( sdk == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode("") );
        }

        if ( trackingEvents == null )
        {
            sdk.getLogTrace().printError( StringDecoder.decode(""), StringDecoder.decode("") );
            return;
        }

        if ( result == null )
        {
            sdk.getLogTrace().printError( StringDecoder.decode(""), StringDecoder.decode("") );
            return;
        }

        for ( final XmlElement trackingEvent : trackingEvents )
        {
            final TrackingEvent3 trackingEventObj = TrackingEvent3.fromElement( trackingEvent, parent, sdk );
            if ( trackingEventObj != null )
            {
                result.add( trackingEventObj );
            }
        }
    }

    /**
     * Each tracker's URL is expanded through buildTrackingUri and sent as an inactive record. A
     * tracker whose URL fails to build is skipped without stopping the loop. A null sdk throws;
     * null or empty trackers return at once.
     */
    public static void fireTrackers(final Set<TrackingEvent3> trackers, final long percentViewed, final Uri destinationUri, final AdFormat2 format, final SdkController sdk)
    {
        if ( sdk == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode("") );
        }

        if ( trackers == null || trackers.isEmpty() ) return;

        for ( final TrackingEvent3 tracker : trackers )
        {
            final Uri trackerUri = buildTrackingUri( tracker.getUrl(), percentViewed, destinationUri, format, sdk );
            if ( trackerUri != null )
            {
                final AdRecord request = AdRecord.newBuilder()
                        .setUrl( trackerUri.toString() )
                        .setActive( false )
                        .build();

                sdk.getCommunicatorBridge().submitPostbackWithReset( request, false );
            }
        }
    }

    public static void fireDefaultTrackers(final Set<TrackingEvent3> trackers, final SdkController sdk)
    {
        // Passing -1 and null leaves the percent and destination macros unreplaced.
        fireTrackers( trackers, -1, null, AdFormat2.DEFAULT, sdk );
    }

    public static void fireTrackersFor(final Set<TrackingEvent3> trackers, final AdFormat2 format, final SdkController sdk)
    {
        // This uses the same -1 and null as fireDefaultTrackers, but with the caller's format
        // index.
        fireTrackers( trackers, -1, null, format, sdk );
    }

    /**
     * Groups parsed events under their type attribute. A new set is created the first time a type
     * appears, and later events of that type are added to it. Only elements under one decoded
     * child of trackersRoot are read, and elements with an empty type are logged and skipped.
     */
    public static void groupTrackersByType(final XmlElement trackersRoot, final Map<String, Set<TrackingEvent3>> result, final AdTask parent, final SdkController sdk)
    {
        if ( sdk == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode("") );
        }

        if ( trackersRoot == null )
        {
            sdk.getLogTrace().printError( StringDecoder.decode(""), StringDecoder.decode("") );
            return;
        }

        if ( result == null )
        {
            sdk.getLogTrace().printError( StringDecoder.decode(""), StringDecoder.decode("") );
            return;
        }

        final XmlElement trackingEventsRoot = trackersRoot.getChild( StringDecoder.decode("") );
        if ( trackingEventsRoot != null )
        {
            final List<XmlElement> trackingEvents = trackingEventsRoot.getChildrenNamed( StringDecoder.decode("") );
            if ( trackingEvents != null )
            {
                for ( final XmlElement trackingEvent : trackingEvents )
                {
                    final String eventType = trackingEvent.getAttributes().get( StringDecoder.decode("") );
                    if ( StringUtils.isNotEmpty( eventType ) )
                    {
                        final TrackingEvent3 trackingEventObj = TrackingEvent3.fromElement( trackingEvent, parent, sdk );
                        if ( trackingEventObj != null )
                        {
                            final Set<TrackingEvent3> trackersForEvent = result.get( eventType );

                            if ( trackersForEvent != null )
                            {
                                trackersForEvent.add( trackingEventObj );
                            }
                            else
                            {
                                final Set<TrackingEvent3> events = new HashSet<TrackingEvent3>();
                                events.add( trackingEventObj );
                                result.put( eventType, events );
                            }
                        }
                    }
                    else
                    {
                        sdk.getLogTrace().printError( StringDecoder.decode(""), StringDecoder.decode("") + trackingEvent );
                    }
                }
            }
        }
    }

    /**
     * Notifies the listener of failure with errorCode first, then fires every tracker from all
     * tokens for the given format. ad must be non-null, since createAdSpec is called on it before
     * anything else.
     */
    public static void dispatchLoadedAd(final AdTask ad, final AppLovinAdLoadListener listener, final AdFormat2 format, final int errorCode, final SdkController sdk)
    {
        if ( sdk == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode("") );
        }

        AdUtils.notifyAdFailed(listener, ad.createAdSpec(), errorCode, sdk);

        final Set<TrackingEvent3> trackers = parseAllTrackers( ad, sdk );
        fireTrackersFor( trackers, format, sdk );
    }

    /**
     * Same check as hasElement, made against its own decoded name.
     */
    public static boolean isElementPresent(final XmlElement document)
    {
        if ( document == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode("") );
        }

        return document.findDescendant( StringDecoder.decode("") ) != null;
    }
}
