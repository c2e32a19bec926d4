/*
 * Models one tracking URL read from an XML element, together with when it should fire: after a
 * number of played seconds, or after a percentage of the media has been viewed. fromElement is the
 * only way to build one. It reads the URL, type and id, derives a percent from the id, and then
 * lets an offset attribute override that with an explicit percent or a delimited timestamp. isDue
 * tests playback progress against whichever trigger is set, with -1 marking a trigger as unused.
 * equals and hashCode cover all five fields, so equal events collapse in the hash sets they are
 * collected into.
 */
package app.tracking;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TrackingEvent3
{
    private String url;
    private String eventType;
    private String eventId;
    /**
     * A value of -1 means no time trigger; only a timestamp offset in fromElement sets this to a
     * non-negative value.
     */
    private long delaySeconds = -1;
    /**
     * A value of -1 means no percent trigger; a timestamp offset resets it to -1 so that only the
     * seconds trigger remains.
     */
    private int offsetPercent = -1;

    private TrackingEvent3() { }

    /**
     * Compares the id case-insensitively against five decoded constants, giving 0, 25, 50 or 75.
     * For the fifth constant it gives the parent's getPriority, or 95 when there is no parent. Any
     * other id, including null, leaves -1.
     */
    private static int resolvePercent(final String eventId, final AdTask parentAd)
    {
        int offset = -1;
        if ( StringDecoder.decode("").equalsIgnoreCase( eventId ) )
        {
            offset = 0;
        }
        else if ( StringDecoder.decode("").equalsIgnoreCase( eventId ) )
        {
            offset = 25;
        }
        else if ( StringDecoder.decode("").equalsIgnoreCase( eventId ) )
        {
            offset = 50;
        }
        else if ( StringDecoder.decode("").equalsIgnoreCase( eventId ) )
        {
            offset = 75;
        }
        else if ( StringDecoder.decode("").equalsIgnoreCase( eventId ) )
        {
            offset = ( parentAd != null ) ? parentAd.getPriority() : 95;
        }

        return offset;
    }

    public static TrackingEvent3 fromElement(final XmlElement element, final AdTask adUnit, final SdkController sdk)
    {
        // A null element or sdk throws at once, while any failure during parsing is logged and
        // yields null.
        if ( element == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode("") );
        }

        if ( sdk == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode("") );
        }

        try
        {
            final String trackingUrl = element.getValue();
            // An element with empty text produces no event: the error is logged and null is
            // returned after the catch block.
            if ( StringUtils.isNotEmpty( trackingUrl ) )
            {
                final TrackingEvent3 trackingEvent = new TrackingEvent3();
                trackingEvent.url = trackingUrl;
                trackingEvent.eventType = element.getAttributes().get( StringDecoder.decode("") );
                trackingEvent.eventId = element.getAttributes().get( StringDecoder.decode("") );

                // Resolve percent offset from event id if possible
                trackingEvent.offsetPercent = resolvePercent( trackingEvent.getEventId(), adUnit );

                // The offset is given either as a percentage or as a timestamp.
                final String rawElementOffset = element.getAttributes().get( StringDecoder.decode("") );
                // When present and non-empty, the offset attribute overrides the percent derived
                // from the id.
                if ( StringUtils.isNotEmpty( rawElementOffset ) )
                {
                    final String elementOffset = rawElementOffset.trim();

                    if ( elementOffset.contains(StringDecoder.decode("")) )
                    {
                        // The last character is dropped as the marker; for example, 25 followed by
                        // the marker yields 25 through StringUtils.toInt.
                        final String percentStr = elementOffset.substring( 0, elementOffset.length() - 1 );
                        trackingEvent.offsetPercent = StringUtils.toInt( percentStr );
                    }
                    else if ( elementOffset.contains( StringDecoder.decode("") ) )
                    {
                        // Components are read from the end backwards: the last is seconds, the one
                        // before it minutes and the one before that hours. Any further leading
                        // components are skipped, and non-numeric ones add nothing. For example,
                        // components 1, 02 and 03 give 1*3600 + 2*60 + 3 = 3723 seconds.
                        final List<String> timestampComponents = CollectionUtils2.split( elementOffset, StringDecoder.decode("") );
                        // This is 60, used both as seconds per minute and, squared, as 3600
                        // seconds per hour.
                        final int secondsPerMinute = (int) TimeUnit.MINUTES.toSeconds( 1 );

                        final int numComponents = timestampComponents.size();
                        // An empty split leaves both triggers as they were.
                        if ( numComponents > 0 )
                        {
                            long offsetSeconds = 0;
                            for ( int i = numComponents - 1; i >= 0; i-- )
                            {
                                final String timestampComponent = timestampComponents.get( i );
                                if ( StringUtils.isNumeric( timestampComponent ) )
                                {
                                    final int component = Integer.parseInt( timestampComponent );
                                    long multiplier;

                                    final int secondsPosition = numComponents - 1;
                                    final int minutesPosition = numComponents - 2;
                                    final int hoursPosition = numComponents - 3;
                                    if ( i == secondsPosition )
                                    {
                                        multiplier = 1;
                                    }
                                    else if ( i == minutesPosition )
                                    {
                                        multiplier = secondsPerMinute;
                                    }
                                    else if ( i == hoursPosition )
                                    {
                                        multiplier = secondsPerMinute * secondsPerMinute;
                                    }
                                    else
                                    {
                                        continue;
                                    }

                                    offsetSeconds += component * multiplier;
                                }
                            }

                            trackingEvent.delaySeconds = offsetSeconds;
                            // The timestamp takes precedence: the id-based percent is cleared so
                            // that isDue checks only seconds.
                            trackingEvent.offsetPercent = -1;
                        }
                    }
                    else
                    {
                        // An offset with neither marker is logged and ignored, which keeps the
                        // id-derived percent.
                        sdk.getLogTrace().printError( StringDecoder.decode(""), StringDecoder.decode("") + elementOffset );
                    }
                }

                return trackingEvent;
            }
            else
            {
                sdk.getLogTrace().printError( StringDecoder.decode(""), StringDecoder.decode("") );
            }
        }
        catch ( Throwable t )
        {
            sdk.getLogTrace().printErrorWithCause( StringDecoder.decode(""), StringDecoder.decode(""), t );
        }

        return null;
    }

    @Override
    public boolean equals(Object o)
    {
        if ( this == o ) return true;
        if ( !( o instanceof TrackingEvent3 ) ) return false;

        final TrackingEvent3 that = (TrackingEvent3) o;

        if ( delaySeconds != that.delaySeconds ) return false;
        if ( offsetPercent != that.offsetPercent ) return false;
        if ( eventType != null ? !eventType.equals( that.eventType ) : that.eventType != null ) return false;
        if ( eventId != null ? !eventId.equals( that.eventId ) : that.eventId != null ) return false;
        // url is compared without a null check; fromElement only builds events whose url is
        // non-empty.
        return url.equals( that.url );
    }

    @Override
    public int hashCode()
    {
        int result = ( eventType != null ? eventType.hashCode() : 0 );
        result = 31 * result + (eventId != null ? eventId.hashCode() : 0 );
        result = 31 * result + url.hashCode();
        // Folds the 64-bit delay into an int by XORing its high and low halves.
        result = 31 * result + (int) ( delaySeconds ^ ( delaySeconds >>> 32 ) );
        result = 31 * result + offsetPercent;
        return result;
    }

    @Override
    public String toString()
    {
        return StringDecoder.decode("") + eventType + '\'' +
                StringDecoder.decode("") + eventId + '\'' +
                StringDecoder.decode("") + url + '\'' +
                StringDecoder.decode("") + delaySeconds +
                StringDecoder.decode("") + offsetPercent +
                '}';
    }

    public String getUrl()
    {
        return url;
    }

    public String getEventId()
    {
        return eventId;
    }

    /**
     * The event is due as soon as either active trigger is reached. With delaySeconds 10 and
     * offsetPercent -1, it is due at playedSeconds 10 whatever percentViewed is. With both set to
     * -1, it is never due.
     */
    public boolean isDue(final long playedSeconds, final int percentViewed)
    {
        final boolean delayTrackable = ( delaySeconds >= 0 );
        final boolean secondsReached = ( playedSeconds >= delaySeconds );
        final boolean percentTrackable = ( offsetPercent >= 0 );
        final boolean percentComplete = ( percentViewed >= offsetPercent );

        return ( delayTrackable && secondsReached ) || ( percentTrackable && percentComplete );
    }
}
