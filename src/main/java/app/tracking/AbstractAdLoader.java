/*
 * Keeps, for each ad spec, pools of loaded ads and at most one pending caller, for a loader whose
 * subclass builds the request tasks and delivers the callbacks. A caller registers through loadAd,
 * which stores its listener and arms an optional timeout; scheduleLoad, preloadAds and fillQueue
 * post request tasks, and results come back through onAdLoaded or onAdLoadFailed2, which remove
 * the listener and notify it. Each spec has a primary queue sized by its height and a secondary
 * queue sized by its width; dequeueAd moves ads from primary to secondary, and reads prefer the
 * secondary queue whenever it holds anything. Most access to the maps and set happens under one
 * shared lock object.
 */
package app.tracking;

import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

abstract class AbstractAdLoader
        implements AppLovinNativeAdLoadListener, AdLoadListener2 {
    protected final SdkController sdk;
    protected final SdkLogger logger;


    /**
     * Guards the four collections below; each AdRequestQueue also has its own lock, which is taken
     * while this one is held.
     */
    private final Object lock;
    /**
     * Created lazily per spec with capacity spec.getHeight(); every ad reported to onAdLoaded
     * lands here.
     */
    private final Map<AdSpec, AdRequestQueue> primaryQueues;
    /**
     * Created lazily per spec with capacity spec.getWidth(); filled only by dequeueAd moving ads
     * out of the primary queue.
     */
    private final Map<AdSpec, AdRequestQueue> secondaryQueues;
    /**
     * One pending callback per spec; a second enqueueLoad for the same spec logs and then replaces
     * the earlier listener.
     */
    private final Map<AdSpec, Object> listeners;
    /**
     * Specs that have finished a load, successfully or not; once a spec is here loadAd returns
     * false for it, and nothing in this class removes entries.
     */
    private final Set<AdSpec> loadedZones;

    AbstractAdLoader(SdkController sdk) {
        this.sdk = sdk;
        this.logger = sdk.getLogTrace();
        this.lock = new Object();

        primaryQueues = new HashMap<>();
        secondaryQueues = new HashMap<>();
        listeners = new HashMap<>();
        loadedZones = new HashSet<>();
    }

    /**
     * Stores the listener, then, if setting prefCount062 is positive, schedules a UI-thread check
     * that many seconds later. For example, a value of 10 gives a 10000 ms delay. If a listener is
     * still registered for the spec at that point, it is removed and failed with code -102; a load
     * that completes first removes the listener, so the check finds nothing.
     */
    private void enqueueLoad(final AdSpec spec, AppLovinAdLoadListener listener) {
        synchronized (lock) {
            if (listeners.containsKey(spec)) {
                logger.printLong(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }

            listeners.put(spec, listener);
        }
        // Zero or a negative value disables the timeout entirely.
        final int timeoutSec = sdk.getSetting(ConfigKey.prefCount062);
        if (timeoutSec > 0) {
            final long delayMs = TimeUnit.SECONDS.toMillis(timeoutSec);
            AppLovinSdkUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        Object stale = listeners.get(spec);
                        if (stale != null) {
                            listeners.remove(spec);
                            logger.printError(StringDecoder.decode(""),
                                    StringDecoder.decode("") + String.valueOf(spec) + StringDecoder.decode("")
                                            + timeoutSec + StringDecoder.decode(""));
                            notifyFailure(stale, spec, -102);
                        }
                    }
                }
            }, delayMs);
        }
    }

    /**
     * getPrimaryQueue creates the queue on demand, so this check can add a map entry for a new
     * spec.
     */
    private boolean isQueueFull(AdSpec spec) {
        synchronized (lock) {
            AdRequestQueue pq = getPrimaryQueue(spec);
            return pq != null && pq.isFull();
        }
    }

    private boolean isLoaded(AdSpec spec) {
        synchronized (lock) {
            return loadedZones.contains(spec);
        }
    }

    /**
     * The secondary queue wins only when it is non-empty; otherwise the primary queue is returned,
     * even if empty.
     */
    private AdRequestQueue selectQueue(AdSpec spec) {
        synchronized (lock) {
            AdRequestQueue secondary = getSecondaryQueue(spec);
            if (secondary != null && secondary.size() > 0) {
                return secondary;
            }
            return getPrimaryQueue(spec);
        }
    }

    /**
     * Lazy creation means callers never get null here; the height is capped at 25 by
     * AdRequestQueue.setCapacity.
     */
    private AdRequestQueue getPrimaryQueue(AdSpec spec) {
        synchronized (lock) {
            AdRequestQueue queue = primaryQueues.get(spec);
            if (queue == null) {
                queue = new AdRequestQueue(spec.getHeight());
                primaryQueues.put(spec, queue);
            }
            return queue;
        }
    }

    private AdRequestQueue getSecondaryQueue(AdSpec spec) {
        synchronized (lock) {
            AdRequestQueue queue = secondaryQueues.get(spec);
            if (queue == null) {
                queue = new AdRequestQueue(spec.getWidth());
                secondaryQueues.put(spec, queue);
            }
            return queue;
        }
    }

    /**
     * A count of zero or less schedules nothing. Each scheduleLoad call rechecks fullness, but
     * fullness counts only ads already loaded, so several requests can be in flight at once.
     */
    public void preloadAds(AdSpec spec, int count) {
        for (int i = 0; i < count; i++) {
            scheduleLoad(spec);
        }
    }

    /**
     * Resolves the spec through the subclass, then under the lock takes and clears the pending
     * listener, marks the spec loaded and queues the ad in the primary queue. The listener is
     * notified after the lock is released and receives a new AdWrapper for the spec, not the
     * loaded ad itself.
     */
    void onAdLoaded(AdStatsListener ad) {
        AdSpec zone = getZoneForAd(ad);
        Object listener;
        synchronized (lock) {
            listener = listeners.get(zone);
            listeners.remove(zone);

            loadedZones.add(zone);
            getPrimaryQueue(zone).offer(ad);
            logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + ad);
        }

        if (listener != null) {
            logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + ad);
            notifyAdReady(listener, new AdWrapper(zone, sdk));
        }
        logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + ad);
    }

    /**
     * True while a listener for the spec is pending, that is, between loadAd and the load result,
     * timeout or cancellation.
     */
    public boolean isLoading(AdSpec zone) {
        return listeners.containsKey(zone);
    }

    /**
     * Removes and returns the head of the queue chosen by selectQueue, or null when that queue is
     * empty.
     */
    public AdStatsListener pollAd(AdSpec spec) {
        synchronized (lock) {
            AdRequestQueue queue = selectQueue(spec);
            return queue != null ? queue.poll() : null;
        }
    }

    public AdStatsListener peekAd(AdSpec spec) {
        synchronized (lock) {
            AdRequestQueue queue = selectQueue(spec);
            AdStatsListener ad = null;
            if (queue != null) {
                ad = queue.peek();
            }
            return ad;
        }
    }

    /**
     * Uses the same preference as selectQueue: a non-empty secondary queue counts first, then the
     * primary queue.
     */
    public boolean hasAdAvailable(AdSpec spec) {
        synchronized (lock) {
            AdRequestQueue secondary = getSecondaryQueue(spec);
            if (secondary != null && secondary.size() > 0) {
                return true;
            }

            AdRequestQueue primary = getPrimaryQueue(spec);
            return primary != null && !primary.isEmpty();
        }
    }

    /**
     * Requests as many loads as there are free primary slots; for example, capacity 5 with 2 ads
     * queued schedules 3. A null spec is ignored, and a negative difference schedules nothing.
     */
    public void fillQueue(AdSpec spec) {
        if (spec == null) {
            return;
        }

        int capacity = 0;
        synchronized (lock) {
            AdRequestQueue queue = getPrimaryQueue(spec);
            if (queue != null) {
                capacity = queue.getCapacity() - queue.size();
            }
        }
        preloadAds(spec, capacity);
    }

    /**
     * Posts the subclass's request task with a 500 ms delay, but only when flag prefFlag063 is on
     * and the primary queue is not yet full.
     */
    public void scheduleLoad(AdSpec spec) {
        boolean enabled = sdk.getSetting(ConfigKey.prefFlag063);
        if (enabled && !isQueueFull(spec)) {
            logger.printDebug(StringDecoder.decode(""),
                    StringDecoder.decode("") + spec + StringDecoder.decode(""));
            sdk.getTaskQueue().schedule(createAdRequest(spec), AdZoneType.PostbackCallback.DEFAULT_TYPE, 500L);
        }
    }

    /**
     * Reapplies the height and width caps to existing queues without removing queued ads; a
     * capacity shrunk below the current size simply makes isFull true.
     */
    public void resetQueues(AdSpec spec) {
        synchronized (lock) {
            AdRequestQueue primary = getPrimaryQueue(spec);
            if (primary != null) {
                primary.setCapacity(spec.getHeight());
            } else {
                primaryQueues.put(spec, new AdRequestQueue(spec.getHeight()));
            }

            AdRequestQueue secondary = getSecondaryQueue(spec);
            if (secondary != null) {
                secondary.setCapacity(spec.getWidth());
            } else {
                secondaryQueues.put(spec, new AdRequestQueue(spec.getWidth()));
            }
        }
    }

    /**
     * Moves one ad from primary to secondary and returns a wrapper for the spec rather than the
     * moved ad. If the secondary queue is already full, a wrapper is returned with nothing moved.
     * Null is returned only when the secondary queue has room and the primary queue is empty. For
     * example, a secondary capacity of 2 already holding 2 ads yields a wrapper without a move.
     */
    public AdStatsListener dequeueAd(AdSpec spec) {
        AdWrapper ad = null;

        synchronized (lock) {
            AdRequestQueue source = getPrimaryQueue(spec);
            if (source != null) {
                AdRequestQueue target = getSecondaryQueue(spec);
                if (target.isFull()) {
                    ad = new AdWrapper(spec, sdk);
                } else if (source.size() > 0) {
                    target.offer(source.poll());
                    ad = new AdWrapper(spec, sdk);
                }
            }
        }

        String prefix = ad != null ? "" : "";
        logger.printDebug(StringDecoder.decode(""),
                StringDecoder.decode(prefix) + spec
                        + StringDecoder.decode(""));
        return ad;
    }

    /**
     * Same lookup as peekAd: looks at the head without removing it.
     */
    public AdStatsListener peekQueuedAd(AdSpec spec) {
        synchronized (lock) {
            AdRequestQueue queue = selectQueue(spec);
            return queue != null ? queue.peek() : null;
        }
    }

    /**
     * Clears the pending listener and also adds the spec to loadedZones, so later loadAd calls for
     * it return false, just as after a success. Any exception thrown by the listener callback is
     * caught and logged.
     */
    void onAdLoadFailed2(AdSpec spec, int errorCode) {
        logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + spec + StringDecoder.decode("") + errorCode);

        Object listener;
        synchronized (lock) {
            listener = listeners.remove(spec);
            loadedZones.add(spec);
        }

        if (listener != null) {
            try {
                notifyFailure(listener, spec, errorCode);
            } catch (Throwable th) {
                SdkLogger.logErrorWithCause(StringDecoder.decode(""),
                        StringDecoder.decode(""), th);
            }
        }
    }

    /**
     * Maps a loaded ad back to the spec key used by the queue and listener maps.
     */
    abstract AdSpec getZoneForAd(AdStatsListener ad);

    /**
     * Builds the task that scheduleLoad posts to the SDK task queue.
     */
    abstract AdBaseTask createAdRequest(AdSpec spec);

    /**
     * Error codes passed in from this class are -102 for a timeout, -7 for a cancelled load, and
     * whatever the load failure reports.
     */
    abstract void notifyFailure(Object listener, AdSpec spec, int errorCode);

    /**
     * Called outside the lock with a wrapper built for the spec.
     */
    abstract void notifyAdReady(Object listener, AdStatsListener ad);

    /**
     * Fails every pending listener whose spec is neither default nor in activeZones, using code
     * -7. Removal goes through the iterator so the loop can delete while walking the key set.
     * These callbacks run while the lock is held.
     */
    public void cancelStaleLoads(LinkedHashSet<AdSpec> activeZones) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        synchronized (lock) {
            Iterator<AdSpec> it = listeners.keySet().iterator();
            while (it.hasNext()) {
                AdSpec zone = it.next();
                if (zone.isDefault() || activeZones.contains(zone)) {
                    continue;
                }
                Object listener = listeners.get(zone);
                it.remove();
                SdkLogger.logError(StringDecoder.decode(""),
                        StringDecoder.decode("") + zone.getKey() + StringDecoder.decode(""));
                notifyFailure(listener, zone, -7);
            }
        }
    }

    /**
     * Registers the listener and returns true only for specs not yet in loadedZones; otherwise
     * returns false, and the listener is neither stored nor called.
     */
    public boolean loadAd(AdSpec spec, AppLovinAdLoadListener listener) {
        synchronized (lock) {
            if (!isLoaded(spec)) {
                enqueueLoad(spec, listener);
                return true;
            }
        }
        return false;
    }
}
