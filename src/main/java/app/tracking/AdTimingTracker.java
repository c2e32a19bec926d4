/*
 * Records per-ad timing and playback figures into a tracking event taken from the SDK's config
 * service, committing each figure as it arrives. An instance is made per ad. Its reportStats
 * stamps the display moment that trackElapsed and trackFirstDisplay measure from, so those methods
 * write nothing until reportStats has run with a positive creation time. The static helpers build
 * a separate event on each call and need no instance. A shared lock guards the three mutable
 * timestamps.
 */
package app.tracking;

import android.app.Activity;

import com.applovin.impl.sdk.AppLovinAdBase;

public class AdTimingTracker
{
    /**
     * Event builder for this ad, reused by every instance method; each chain of writes ends in
     * commit.
     */
    private final AdStatsStore.EventBuilder builder;
    private final SdkController sdk;
    private final CounterStore stats;
    private final long createdSinceBoot;
    /**
     * Wall-clock time set by reportStats; it stays zero until then, and elapsed-time writes are
     * skipped while it is zero.
     */
    private long displayedSinceBoot;
    /**
     * Set on the first trackFirstDisplay call; a value below 1 means not yet recorded.
     */
    private long firstDisplaySinceBoot;
    /**
     * Holds the first render delay passed to markRendered; a value below 1 means not yet recorded.
     */
    private long renderTimeSinceBoot;
    /**
     * Guards the three mutable time fields so their check-then-set steps don't interleave across
     * threads.
     */
    private final Object lock = new Object();

    public AdTimingTracker(AppLovinAdBase ad, SdkController sdk)
    {
        // Both arguments are required. The ad's source ordinal is committed under option01 at
        // once, before any other event data.
        if ( ad == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode( "" ) );
        }

        if ( sdk == null )
        {
            throw new IllegalArgumentException( StringDecoder.decode( "" ) );
        }

        this.sdk = sdk;
        this.stats = sdk.getAdMonitor();
        this.builder = sdk.getConfigService().track( ad );
        this.builder.withLong( TokenPair.option01, ad.getSource().ordinal() )
                .commit();
        this.createdSinceBoot = ad.getCreatedAtMillis();
    }

    /**
     * Each static helper returns quietly when a required argument is null. It commits a fresh
     * event built from track(ad), not an instance builder.
     */
    public static void trackAdElapsed(long timeElapsed, AppLovinAdBase ad, SdkController sdk)
    {
        if ( ad == null )
        {
            return;
        }

        if ( sdk == null )
        {
            return;
        }


        sdk.getConfigService().track( ad )
                .withLong( TokenPair.option02, timeElapsed )
                .commit();
    }

    public static void trackFetchStats(AppLovinAdBase ad, SdkController sdk)
    {
        if ( ad == null )
        {
            return;
        }

        if ( sdk == null )
        {
            return;
        }


        sdk.getConfigService().track( ad )
                .withLong( TokenPair.option03, ad.getFetchLatencyMillis() )
                .withLong( TokenPair.option04, ad.getFetchResponseSize() )
                .commit();
    }

    public static void trackAdResult(AdPlaybackStats playbackStats, AppLovinAdBase ad, SdkController sdk)
    {
        if ( ad == null )
        {
            return;
        }

        if ( sdk == null )
        {
            return;
        }

        if ( playbackStats == null )
        {
            return;
        }


        sdk.getConfigService().track( ad )
                .withLong( TokenPair.option05, playbackStats.getBufferTime() )
                .withLong( TokenPair.option06, playbackStats.getPlayTime() )
                .withLong( TokenPair.option21, playbackStats.getPauseCount() )
                .withLong( TokenPair.option22, playbackStats.getResumeCount() )
                .withLong( TokenPair.option23, ( playbackStats.isCompleted() ) ? 1L : 0L )
                .commit();
    }

    /**
     * Writes the milliseconds since reportStats stamped the display. For example, a display at
     * 1000 and a call at 4500 give 3500. It writes nothing before that stamp exists.
     */
    private void trackElapsed(TokenPair token)
    {
        synchronized ( this.lock )
        {
            if ( this.displayedSinceBoot > 0L )
            {
                long elapsed = System.currentTimeMillis() - this.displayedSinceBoot;
                this.builder.withLong( token, elapsed )
                        .commit();
            }
        }
    }

    public void trackFirstDisplay()
    {
        synchronized ( this.lock )
        {
            // Only the first call passes this check; later calls keep the stored time and emit
            // nothing.
            if ( this.firstDisplaySinceBoot < 1L )
            {
                this.firstDisplaySinceBoot = System.currentTimeMillis();

                // Time to first display is written only when reportStats has already stamped the
                // display time.
                if ( this.displayedSinceBoot > 0L )
                {
                    long timeToFirstDisplay = this.firstDisplaySinceBoot - this.displayedSinceBoot;
                    this.builder.withLong( TokenPair.option13, timeToFirstDisplay )
                            .commit();
                }
            }
        }
    }

    public void trackPostbackDelay(long elapsed)
    {
        this.builder.withLong( TokenPair.option17, elapsed )
                .commit();
    }

    public void trackAdClosed()
    {
        trackElapsed( TokenPair.option14 );
    }

    public void trackAdPlayed()
    {
        this.builder.withZone( TokenPair.option25 )
                .commit();
    }

    public void trackAdStarted()
    {
        trackElapsed( TokenPair.option12 );
    }

    public void trackAdCompleted()
    {
        trackElapsed( TokenPair.option15 );
    }

    public void trackAdDismissed()
    {
        trackElapsed( TokenPair.option11 );
    }

    public void trackWatchTime(long watchTime)
    {
        this.builder.withLong( TokenPair.option19, watchTime )
                .commit();
    }

    public void trackTimeOnScreen(long timeOnScreen)
    {
        this.builder.withLong( TokenPair.option18, timeOnScreen )
                .commit();
    }

    public void markRendered(long renderDelayInMillis)
    {
        synchronized ( this.lock )
        {
            // Keeps the first render delay. A value of 0 or below is still written but leaves this
            // check open, so a later call writes again.
            if ( this.renderTimeSinceBoot < 1L )
            {
                this.renderTimeSinceBoot = renderDelayInMillis;
                this.builder.withLong( TokenPair.option20, this.renderTimeSinceBoot )
                        .commit();
            }
        }
    }

    public void reportStats()
    {
        // Both counters are incremented and persisted on every call, and their new totals go into
        // this same event.
        long adLoadCount = this.stats.increment( EventCategory.type02 );
        long adRenderCount = this.stats.increment( EventCategory.type04 );
        this.builder.withLong( TokenPair.option10, adLoadCount )
                .withLong( TokenPair.option09, adRenderCount );

        synchronized ( this.lock )
        {
            // Without a positive creation time the display stamp stays unset, so the elapsed-time
            // methods never write.
            if ( this.createdSinceBoot > 0L )
            {
                // A second call to reportStats moves the display stamp forward, which restarts
                // later elapsed measures.
                this.displayedSinceBoot = System.currentTimeMillis();
                long applicationStartTimeElapsed = this.displayedSinceBoot - this.sdk.getStartupTimer();
                // For example, creation at 2000 and display at 5000 give 3000 under option07.
                long creationTimeElapsed = this.displayedSinceBoot - this.createdSinceBoot;
                long connected = RequestUtils.isNetworkConnected( this.sdk.getAppContext() ) ? 1 : 0;

                ActivityTracker11 activityTracker = this.sdk.getTopActivityTracker();
                Activity activity = activityTracker.getLastActivity();
                // isInMultiWindowMode exists only from Android 7.0, so the version check runs
                // first; a missing activity also gives 0.
                long inMultiWindowMode = ( ( DeviceUtils3.isNougatOrLater() ) && ( activity != null ) && ( activity.isInMultiWindowMode() ) ) ? 1 : 0;

                this.builder.withLong( TokenPair.option08, applicationStartTimeElapsed )
                        .withLong( TokenPair.option07, creationTimeElapsed )
                        .withLong( TokenPair.option16, connected )
                        .withLong( TokenPair.option24, inMultiWindowMode );
            }
        }

        // One commit sends the counters together with the timing and device fields, when those
        // were set.
        this.builder.commit();
    }
}
