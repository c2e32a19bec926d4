/*
 * Keeps one daemon thread per tracked ad, named by a key derived from the ad, that sleeps until it
 * is interrupted. startTracking and stopTracking build that key and, under a shared lock, either
 * start the thread if none exists or interrupt and remove it. Both do nothing when the config flag
 * is off or the ad type yields no key.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Map;

public class AdLifecycleTracker
{
    /**
     * Maps each key to its running thread; it is a plain HashMap, so every access goes through
     * lock.
     */
    private final Map<String, Thread> threads = new HashMap<>();
    private final Object lock = new Object();

    private final app.tracking.SdkController sdk;

    public AdLifecycleTracker(final app.tracking.SdkController sdk)
    {
        this.sdk = sdk;

        if ( this.sdk.getConfigValue(ConfigKey.adThreadTrackingEnabled) )
        {
            // This extra thread is started once when tracking is enabled and is never put in
            // threads, so stopTracking cannot end it.
            Thread demoThread = createTrackingThread(StringDecoder.decode("") + AdUtils.getSettingOrEmpty(SettingKey.TRACKING_THREAD_SUFFIX, sdk));
            demoThread.start();
        }
    }

    private String trackingKey(Object ad)
    {
        // Only these two ad kinds get a key; any other object returns null and is left untracked.
        if (ad instanceof MaxAdBase)
        {
            MaxAdBase adBase = (MaxAdBase) ad;
            return adBase.getFormat().getLabel() + "-" + adBase.getAdUnitId() + "-" + adBase.getStoredMap();
        }
        else if (ad instanceof Ad2)
        {
            Ad2 sdkAd = (Ad2) ad;
            // The identity hash separates distinct ad objects that share a type and id number.
            int hashCode = System.identityHashCode(sdkAd);
            String type = (ad instanceof AdResponse5) ? StringDecoder.decode("") : "";
            return StringDecoder.decode("") + sdkAd.getAdZone().getAdType().getLabel() + StringDecoder.decode("") + sdkAd.getAdIdNumber() + StringDecoder.decode("") + hashCode + type;
        }
        else
        {
            return null;
        }
    }

    private static Thread createTrackingThread(String key)
    {
        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Sleeping for the current epoch time in milliseconds keeps the thread asleep
                    // for decades, so in practice it ends only when interrupted.
                    Thread.sleep( System.currentTimeMillis() );
                }
                catch ( InterruptedException e )
                {
                    Thread.currentThread().interrupt();
                }
            }
        };

        final Thread thread = new Thread( task, key );
        // As a daemon, a still-tracked thread never keeps the process alive.
        thread.setDaemon( true );
        return thread;
    }

    public void stopTracking(Object ad)
    {
        final String key = trackingKey( ad );
        if ( sdk.getConfigValue(ConfigKey.adThreadTrackingEnabled) && key != null )
        {
            synchronized ( lock )
            {
                final Thread thread = threads.get( key );
                if ( thread != null )
                {
                    sdk.getLogTrace().printDebug(StringDecoder.decode( ""),
                            StringDecoder.decode( "") + key);

                    thread.interrupt();
                    threads.remove( key );
                }
            }
        }
    }

    public void startTracking(final Object ad)
    {
        final String key = trackingKey( ad );
        if ( sdk.getConfigValue(ConfigKey.adThreadTrackingEnabled) && key != null )
        {
            synchronized ( lock )
            {
                // A second start for the same key is ignored, so a single stop ends tracking
                // however many starts came before it.
                if ( !threads.containsKey( key ) )
                {
                    sdk.getLogTrace().printDebug(StringDecoder.decode( ""),
                            StringDecoder.decode( "") + key);

                    final Thread thread = createTrackingThread( key );
                    thread.start();
                    threads.put( key, thread );
                }
            }
        }
    }
}
