/*
 * Tracks one ad load request for a slot from start to its single final report. setTimeoutMs sets
 * the reference time, and startDelayed schedules a main-thread timeout that asks the slot's cached
 * AdLoader to react to this tracker. notifySuccess, notifyFailed and notifyShown post the listener
 * callbacks to the main looper. report merges the counters and network state into sessionData and
 * logs it once. After that, the reported flag freezes sessionData, so later putSessionData, report
 * or close calls add nothing.
 */
package app.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class AdRequestTracker {

    /**
     * Cleared by notifySuccess and notifyFailed; nothing in this class sets it back to true.
     */
    private boolean enabled = true;
    private LoadCallback listener;
    private AdTrigger format = AdTrigger.RT;
    private HashMap<String, Object> extras = new HashMap<>();

    private boolean pending;
    private int slotId;
    private long timeoutMs;
    private long startTime;
    private int delay;

    private boolean started;
    private int requestCount;
    private int clickCount;
    private boolean succeeded;
    private boolean reported;
    private boolean closed;
    /**
     * Concurrent map because values may be put from any thread; report copies it into a plain
     * HashMap before logging.
     */
    private final ConcurrentHashMap<String, Object> sessionData = new ConcurrentHashMap<>();

    /**
     * Bound to the main looper, so the listener callbacks and the timeout run on the main thread
     * whatever thread calls in.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fires when the timeout elapses; it looks up the slot's cached ad at that moment and lets it
     * act on this tracker. The success and failure callbacks cancel it.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            AdLoader cachedAd = getCachedAd();
            if (cachedAd != null) {
                cachedAd.onRequestChanged(AdRequestTracker.this);
            }
        }
    };

    /**
     * Seeds the slot id and the configured request interval into the session data before any other
     * value is recorded.
     */
    public AdRequestTracker(int slotId) {
        putSessionData(StringDecoder.decode(""), slotId);
        putSessionData(StringDecoder.decode(""), AdManager2.Companion.getInstance().getRequestInterval(slotId));

        this.slotId = slotId;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final LoadCallback getListener() {
        return this.listener;
    }

    public final void setListener(LoadCallback value) {
        this.listener = value;
    }

    public final AdTrigger getFormat() {
        return this.format;
    }

    public final void setFormat(AdTrigger format) {
        Intrinsics.checkNotNullParameter(format, StringDecoder.decode(""));
        this.format = format;
    }

    public final HashMap<String, Object> getExtras() {
        return this.extras;
    }

    public final boolean getPending() {
        return pending;
    }

    public final void setPending(boolean pending) {
        this.pending = pending;
    }

    public final AdLoader getCachedAd() {
        // Looked up on every call, so it reflects the manager's cache right now and may be null.
        return AdManager2.Companion.getInstance().findAd(this.slotId);
    }

    /**
     * This also resets startTime, so every elapsed-time value reported later is measured from this
     * call.
     */
    public final void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
        this.startTime = Time.now();

        if (AdManager2.traceEnabled && timeoutMs > 0) {
            AppLogger.instance.warnEvent(new PlacementParams(slotId),
                    StringDecoder.decode("") + timeoutMs + StringDecoder.decode(""));
        }
    }

    /**
     * requestCount counts every call, but only the first stores delayMs and schedules the timeout.
     * Example: timeoutMs 5000 and 1200 ms since setTimeoutMs gives offset 3800, so the task runs
     * 3800 ms later; after 6000 ms the offset is -1000 and no task is posted. A timeout of zero
     * never schedules.
     */
    public final void startDelayed(int delayMs) {
        this.requestCount++;
        if (this.started == false) {
            this.delay = delayMs;
            this.started = true;
            long offset = timeoutMs - (Time.now() - startTime);
            if (offset > 0) {
                if (AdManager2.traceEnabled) {
                    AppLogger.instance.warnEvent(new PlacementParams(slotId),
                            StringDecoder.decode("") + offset + StringDecoder.decode(""));
                }

                this.handler.postDelayed(timeoutTask, offset);
            }
        }
    }

    public final void recordClick() {
        this.clickCount++;
    }

    /**
     * Records values only; nothing is sent until report runs through notifyFailed, reportFinished
     * or close.
     */
    public final void reportStats(boolean flag, int firstValue, int secondValue, int thirdValue, String label) {
        Intrinsics.checkNotNullParameter(label, StringDecoder.decode(""));
        putSessionData(StringDecoder.decode(""), flag);
        putSessionData(StringDecoder.decode(""), (System.currentTimeMillis() - startTime));
        putSessionData(StringDecoder.decode(""), firstValue);
        putSessionData(StringDecoder.decode(""), secondValue);
        putSessionData(StringDecoder.decode(""), thirdValue);
        putSessionData(StringDecoder.decode(""), label);
    }

    /**
     * Writes the result values, signals success, then sends the report; notifySuccess does not
     * report on its own, so this is the success path that sends.
     */
    public final void reportFinished(boolean flag, boolean secondFlag, int firstValue, int secondValue, int thirdValue, String label) {
        Intrinsics.checkNotNullParameter(label, StringDecoder.decode(""));
        if (AdManager2.traceEnabled) {
            AppLogger.instance.warnEvent(new PlacementParams(slotId), StringDecoder.decode(""));
        }

        putSessionData(StringDecoder.decode(""), flag);
        putSessionData(StringDecoder.decode(""), secondFlag);
        putSessionData(StringDecoder.decode(""), (System.currentTimeMillis() - startTime));

        putSessionData(StringDecoder.decode(""), firstValue);
        putSessionData(StringDecoder.decode(""), secondValue);
        putSessionData(StringDecoder.decode(""), thirdValue);
        putSessionData(StringDecoder.decode(""), label);

        notifySuccess();
        report();
    }

    public final void notifySuccess() {
        this.enabled = false;
        // The callback runs once and listener is then nulled; because the handler runs posts in
        // order, a later failure post finds no listener and does nothing.
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                LoadCallback callback = listener;
                if (callback != null) {
                    callback.onFinished();
                }

                listener = null;
                handler.removeCallbacks(timeoutTask);
            }
        });

        this.succeeded = true;
        // A separate success event carrying only the slot id, logged at once and apart from the
        // aggregated report.
        HashMap params = MapsKt.hashMapOf(TuplesKt.to(StringDecoder.decode(""), this.slotId));
        EventTracker2 tracker = AdManager2.eventLogger;
        if (tracker != null) {
            tracker.logEvent(StringDecoder.decode(""), params);
        }
    }

    public final void notifyFailed(boolean hideAnim) {
        Map map = new HashMap();

        map.put(StringDecoder.decode(""), this.slotId);
        // The manager's current cache status for the slot goes into the failure event; only the
        // CFG status also adds the slot's cache count.
        int cacheStatus = AdManager2.Companion.getInstance().getCacheStatusType(this.slotId).getErrorCode();

        map.put(StringDecoder.decode(""), cacheStatus);
        if (cacheStatus == AdError2.CFG.getErrorCode()) {
            map.put(StringDecoder.decode(""), AdManager2.Companion.getInstance().getCacheCount(this.slotId));
        }

        EventTracker2 tracker = AdManager2.eventLogger;
        if (tracker != null) {
            tracker.logEvent(StringDecoder.decode(""), map);
        }

        this.enabled = false;
        if (AdManager2.traceEnabled) {
            AppLogger.instance.errorEvent(new PlacementParams(slotId), StringDecoder.decode(""));
        }

        putSessionData(StringDecoder.decode(""), System.currentTimeMillis() - startTime);

        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                LoadCallback callback = listener;
                if (callback != null) {
                    callback.onFailed();
                }

                listener = null;
                handler.removeCallbacks(timeoutTask);
            }
        });

        // Set before report so the report records this request as failed.
        this.succeeded = false;
        report();
    }

    /**
     * Renders only when the listener also implements RenderableAd; unlike success and failure, the
     * listener is kept afterwards.
     */
    public final void notifyShown() {
        if (AdManager2.traceEnabled) {
            AppLogger.instance.errorEvent(new PlacementParams(slotId), StringDecoder.decode(""));
        }
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                if (listener != null && listener instanceof RenderableAd) {
                    RenderableAd renderable = (RenderableAd) listener;
                    if (renderable != null) {
                        renderable.render();
                    }
                }
            }
        });
    }

    /**
     * Stores a value for the final report; ignored once the report has been sent.
     */
    public final void putSessionData(String key, Object any) {
        Intrinsics.checkNotNullParameter(key, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(any, StringDecoder.decode(""));

        if (this.reported == false) {
            this.sessionData.put(key, any);
        }
    }

    /**
     * Runs once: the early return and the reported flag, set before logging, stop a second send
     * even when failure, finish and close all occur.
     */
    private final void report() {
        if (this.reported) {
            return;
        }

        putSessionData(StringDecoder.decode(""), this.requestCount);
        putSessionData(StringDecoder.decode(""), this.clickCount);
        putSessionData(StringDecoder.decode(""), this.delay);
        putSessionData(StringDecoder.decode(""), this.succeeded);

        Context context = AdManager2.appContext;
        if (context != null) {
            // Network and Wi-Fi state are added only when the manager has an application context.
            putSessionData(StringDecoder.decode(""), NetworkChecks.isNetworkAvailable(context));
            putSessionData(StringDecoder.decode(""), NetworkUtils.INSTANCE.isWifi(context));
        }

        reported = true;
        // An active ad slot is logged as a detailed event and an inactive one as a plain event;
        // both get the same snapshot of the session data.
        if (AdManager2.Companion.getInstance().isAdActive(this.slotId)) {
            EventTracker2 tracker = AdManager2.eventLogger;
            if (tracker != null) {
                tracker.logDetailedEvent(StringDecoder.decode(""), new HashMap(sessionData));
            }
        } else {
            EventTracker2 tracker = AdManager2.eventLogger;
            if (tracker != null) {
                tracker.logEvent(StringDecoder.decode(""), new HashMap(sessionData));
            }
        }
    }

    public final void close() {
        // Clearing the listener is posted to the main thread, while the report is sent right away
        // on the calling thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public final void run() {
                listener = null;
            }
        });

        this.closed = true;
        report();
    }
}
