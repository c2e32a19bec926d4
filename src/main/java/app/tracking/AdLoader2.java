/*
 * Abstract ad loader that asks an AdProvider host for ads, wraps each returned AdBase in a
 * subclass-built BaseAdPresenter kept in a concurrent queue, and hands presenters out only while
 * impression, click and no-fill caps from AdManager2.statsTracker allow it. A request starts in
 * executeRequest: FillTask checks the caps on a background executor, and its result on the main
 * thread marks the loader active and posts message 1 to MainHandler. The handler then runs
 * sendResult, which calls loadAds on the host and may schedule message 2 as a timeout. Host
 * callbacks (onAdsLoaded, onStatusMessage and their wrappers) either queue ads and post message 1
 * again for the rest, or end the request through finishLoadInternal. That call moves state to
 * paused or idle and posts Listener callbacks on the handler thread. Subclasses supply getMaxSize
 * and createAd.
 */
package app.tracking;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 广告加载器基类：负责请求、填充、队列维护。
 * 对外提供异步回调接口。
 */
public abstract class AdLoader2 implements Comparable, AdCallback {

    /**
     * Holds one property reference built in the static initializer; getMainHandlerInstance reads
     * its first element before returning the lazy handler.
     */
    static final DelegateProperty[] delegates;

    public static final InitMarker COMPANION = new InitMarker(null);
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Request states kept in the state field: STATE_IDLE (0) means no request is running or the
     * last one ended without ads, STATE_ACTIVE (1) means a request is in flight, and STATE_PAUSED
     * (2) means the last request ended with ads available.
     */
    private static int STATE_ACTIVE = 1;
    private static final int STATE_IDLE = 0;
    private static int STATE_PAUSED = 2;
    private final AdProvider host;
    private final PlacementParams placement;
    private final LazyValue lazyHandler;
    /**
     * Presenters ready to show. addAd appends at the tail, pollAds takes from the head,
     * removeExpired and clearQueue prune it. Host callbacks and callers may touch it from
     * different threads.
     */
    private ConcurrentLinkedQueue<BaseAdPresenter> adQueue;
    /**
     * When true, the runnables posted by onPriceUpdate and onLoaded forward to Listener.onStale
     * and Listener.onLoadStart. They read the field when they run, not when they are posted.
     */
    private boolean autoReload;
    /**
     * Price used by getPrice whenever pendingPrice is not positive. loadAds also reports it
     * through onPriceUpdate for hosts that are not full screen.
     */
    private double fallbackPrice;
    private final String adUnitId;
    /**
     * When true, a successful pollAds on a non-active loader starts an RF refill request.
     */
    private boolean autoRefill;
    private int cappedHours;
    private int clickIntervalSec;
    private String pageToken;
    /**
     * Caller data for the current request. FillTask copies it in, and addAd and
     * reportRequestTiming pass it on.
     */
    private Map<String, ? extends Object> extras;
    private int dailyClickCap;
    private boolean enabled;
    /**
     * Ads received during the current request. FillTask.onResult resets it to 0 and onAdsLoaded
     * adds each batch size; it is reported as the filled count on completion.
     */
    private int filledCount;
    /**
     * Set by FillTask.runCheck to the negation of "caps allow a request", so true means the last
     * cap check blocked the request. executeRequest clears it before each check.
     */
    private boolean fetching;
    /**
     * True from the start of a request until the first onPriceUpdate or onLoaded, so only one
     * price signal per request is stored and forwarded.
     */
    private boolean loadPending;
    /**
     * SystemClock.elapsedRealtime() taken when a request starts. finishLoadInternal and
     * reportCompletion use it for durations, and reportCompletion zeroes it.
     */
    private long lastRequestTime;
    private Listener listener;
    /**
     * Key shared by the fetch and response AdEvents of one request and set as the host tag.
     * recordFetch regenerates it; other readers reuse it.
     */
    private String cacheKey;
    /**
     * noFillCap no-fill events within cappedHours hours block new requests. See isNoFillCapped;
     * either value at 0 turns the limit off.
     */
    private int noFillCap;
    private int position;
    /**
     * First price reported for the current request. getPrice prefers it over fallbackPrice when it
     * is above 0.
     */
    private double pendingPrice;
    /**
     * Tie-breaker in comparePriority when two loaders report the same price; the lower value
     * orders first.
     */
    private int priority;
    /**
     * Wall-clock start of the current request. addAd uses it for intervals, and whichever of
     * reportRequestTiming or recordResponse runs first consumes it by setting it to 0.
     */
    private long requestStartTime;
    /**
     * Ads still wanted for the current request. It starts at the queue deficit and each loaded
     * batch subtracts its size; at 0 or below the request completes.
     */
    private int remainingCount;
    /**
     * Number of ads the current request asked for (the deficit). It is passed to reportCompletion
     * as the requested count.
     */
    private int slotIndex;
    private long timeoutMillis;
    /**
     * One of STATE_IDLE, STATE_ACTIVE or STATE_PAUSED. Late host callbacks check it so they are
     * ignored unless a request is in flight.
     */
    private int state;
    /**
     * Impression and click limits read by checkCaps and reported by buildStatsMap. A value of 0
     * turns the matching check off.
     */
    private int impressionCap;
    private int impressionIntervalSec;
    /**
     * Why the current request started. RT is the default and RF marks refills from pollAds; with
     * RF, follow-up requests in onAdsLoaded are sent as silent.
     */
    private AdTrigger trigger;

    /**
     * Stores the placement and host, starts idle with auto-refill on and an RT trigger, and
     * registers this loader as the host's callback. Both placement and host must be non-null.
     */
    public AdLoader2(PlacementParams placement, AdProvider host, String adUnitId, int position) {
        NullChecks.checkParameter(placement, StringDecoder.decode(""));
        NullChecks.checkParameter(host, StringDecoder.decode(""));
        this.placement = placement;
        this.host = host;
        this.adUnitId = adUnitId;
        this.position = position;
        this.enabled = true;
        this.state = STATE_IDLE;
        this.autoRefill = true;
        this.trigger = AdTrigger.RT;
        this.adQueue = new java.util.concurrent.ConcurrentLinkedQueue();

        // Creates the main handler lazily on first use.
        final class HandlerInitializer extends LambdaBase implements Initializer {
            @Override
            public Object invoke() {
                return create();
            }

            public final MainHandler create() {
                return new MainHandler(AdLoader2.this);
            }

            HandlerInitializer() {
                super(0);
            }
        }
        // The MainHandler is built on first use, so its looper (from getLooper2) is chosen only
        // when the handler is first needed.
        this.lazyHandler = LazyValues.create((Initializer) (new HandlerInitializer()));
        // From here on, host results arrive through the AdCallback methods of this class
        // (onAdsLoaded, onStatusMessage and the rest).
        this.host.setListener((AdCallback) this);
    }

    /**
     * These static accessors let FillTask, MainHandler and the posted runnables read and write
     * private state. Each forwards directly to the field or method it names.
     */
    public static final int getActiveState() {
        return STATE_ACTIVE;
    }

    /**
     * Run for message 2 (the timeout). It does nothing unless a request is still active.
     */
    public static final void cancelActive(AdLoader2 loader) {
        loader.cancelLoading();
    }

    public static final void setSlotIndex(AdLoader2 loader, int value) {
        loader.slotIndex = value;
    }

    public static final void setLoadPending(AdLoader2 loader, boolean value) {
        loader.loadPending = value;
    }

    public static final void applyFallbackPrice(AdLoader2 loader) {
        loader.applyFallbackPriceInternal();
    }

    public static final void setRemainingCount(AdLoader2 loader, int value) {
        loader.remainingCount = value;
    }

    public static final AdLoader2.Listener getListener(AdLoader2 loader) {
        return loader.listener;
    }

    public static final MainHandler getMainHandler(AdLoader2 loader) {
        return loader.getMainHandlerInstance();
    }

    public static final boolean isAutoReload(AdLoader2 loader) {
        return loader.autoReload;
    }

    public static final int getState(AdLoader2 loader) {
        return loader.state;
    }

    public static final void setFilledCount(AdLoader2 loader, int value) {
        loader.filledCount = value;
    }

    public static final boolean isCapReached(AdLoader2 loader) {
        return loader.isNoFillCapped();
    }

    public static final void setState(AdLoader2 loader, int value) {
        loader.state = value;
    }

    public static final void setLastRequestTime(AdLoader2 loader, long value) {
        loader.lastRequestTime = value;
    }

    public static final void setListener(AdLoader2 loader, AdLoader2.Listener value) {
        loader.listener = value;
    }

    /**
     * Ends the current request; true leaves the loader paused with ads, false leaves it idle.
     */
    public static final void finishLoad(AdLoader2 loader, boolean paused) {
        loader.finishLoadInternal(paused);
    }

    /**
     * Run for message 1 on the handler thread; performs the actual host request.
     */
    public static final void notifyResult(AdLoader2 loader, boolean force, boolean silent) {
        loader.sendResult(force, silent);
    }

    @Override
    public int compareTo(Object other) {
        return this.comparePriority((AdLoader2) other);
    }

    /**
     * Orders by price, higher first, and then by priority, lower first. Example: prices 2.0 vs 1.5
     * give a difference of 0.5, so the result is -1 and this loader orders first. Equal prices
     * with priorities 3 and 1 return 2, so this loader orders after the other.
     */
    public int comparePriority(AdLoader2 other) {
        NullChecks.checkParameter(other, StringDecoder.decode(""));
        double difference = this.getPrice() - other.getPrice();
        return difference > (double) 0 ? -1 : (difference < (double) 0 ? 1 : this.priority - other.priority);
    }

    protected final AdProvider getHost() {
        return this.host;
    }

    protected final PlacementParams getPlacement() {
        return this.placement;
    }

    protected final int getPosition() {
        return this.position;
    }

    protected final String getAdUnitId() {
        return this.adUnitId;
    }

    public final String getPageToken() {
        return this.pageToken;
    }

    public final void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    protected final long getTimeout() {
        return this.timeoutMillis;
    }

    public final AdTrigger getTrigger() {
        return this.trigger;
    }

    public final void setTrigger(AdTrigger trigger) {
        NullChecks.checkParameter(trigger, StringDecoder.decode(""));
        this.trigger = trigger;
    }

    public final Map<String, Object> getExtras() {
        return (Map) this.extras;
    }

    public final void setExtras(Map<String, ? extends Object> extras) {
        this.extras = extras;
    }

    public final ConcurrentLinkedQueue<BaseAdPresenter> getAdQueue() {
        return this.adQueue;
    }

    public final long getRequestStartTime() {
        return this.requestStartTime;
    }

    public final void setRequestStartTimeValue(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public Looper getLooper2() {
        // Uses the host's looper when it has one; otherwise it uses a thread from
        // HandlerThreadPool chosen by this loader's AdSource. The MainHandler runs on this looper.
        return this.host.getLooper() != null ? this.host.getLooper() : HandlerThreadPool.INSTANCE.getThread(this.getAdapter()).getLooper();
    }

    public final AdSource getAdapter() {
        return this.host.getAdType();
    }

    public final String getDescription() {
        // Text built from the adapter type name and unit id, used as the prefix of debug log
        // lines.
        return AdLoader2.this.getAdapter().getTypeName() + StringDecoder.decode("") + this.adUnitId + StringDecoder.decode("");
    }

    protected final int getRetryCount() {
        return this.host.getProviderSlot();
    }

    public final String getSlotId() {
        // TextUtils.isEmpty is true for null, so this never returns null. With no unit id it falls
        // back to the placement index as text, e.g. index 4 gives "4".
        return TextUtils.isEmpty((CharSequence) this.adUnitId) ? String.valueOf(this.placement.getIndex()) : this.adUnitId;
    }

    private final Context getWrappedContext() {
        // Ad SDK code receives the application context wrapped in GuardedContext, so receiver,
        // callback and activity calls go through its overrides.
        Context appContext = AdManager2.appContext;
        return (Context) (new GuardedContext(appContext));
    }

    public final boolean isActive() {
        return this.state == STATE_ACTIVE;
    }

    public final long getAdTtl() {
        // Host refresh interval in milliseconds. sendResult uses it as the delay before the
        // timeout message.
        return this.host.getRefreshInterval();
    }

    public final int getQueuedCount() {
        // Removes presenters that removeExpired drops, then returns 0 when the impression-side
        // caps fail (checked without logging) and the queue size otherwise.
        this.removeExpired();
        return checkCapsWithDefaults(this, false, false, 2, (Object) null) ? this.adQueue.size() : 0;
    }

    public final long getMaxAge() {
        // Largest getRemainingTimeout() among queued presenters, or 0 when the queue is empty.
        long maxAge = 0L;

        BaseAdPresenter presenter;
        long remaining;
        for (Iterator iterator = this.adQueue.iterator(); iterator.hasNext(); maxAge = Math.max(maxAge, remaining)) {
            presenter = (BaseAdPresenter) iterator.next();
            remaining = presenter.getRemainingTimeout();
        }

        return maxAge;
    }

    public final boolean isLoadPending() {
        return this.loadPending;
    }

    public final double getPrice() {
        // A pending price of 0, a negative value or NaN makes this return fallbackPrice instead.
        double price = this.pendingPrice;
        return !(price > (double) 0) ? this.fallbackPrice : price;
    }

    public final void setFallbackPrice(double fallbackPrice) {
        this.fallbackPrice = fallbackPrice;
    }

    /**
     * Target queue length. FillTask requests getMaxSize() minus the current queue size.
     */
    public abstract int getMaxSize();

    public int getPreloadCount() {
        return 0;
    }

    /**
     * Wraps one loaded ad; addAd fills in the rest of the presenter's metadata.
     */
    public abstract BaseAdPresenter createAd(AdBase ad);

    private final HashMap<String, Object> buildTrackingMap() {
        // Base event payload of placement index, slot id and adapter type name. Callers add their
        // own entries to the returned map.
        HashMap trackingMap = new HashMap();
        HashMap entries = trackingMap;
        entries.put(StringDecoder.decode(""), this.placement.getIndex());
        String slotKey = StringDecoder.decode("");
        String slotId = this.getSlotId();
        if (slotId == null) {
            slotId = "";
        }

        entries.put(slotKey, slotId);
        entries.put(StringDecoder.decode(""), this.getAdapter().getTypeName());
        return trackingMap;
    }

    private final void sendResult(boolean force, boolean silent) {
        // Runs on the handler thread for message 1. It records a fetch event with a fresh cache
        // key, logs the request with cap statistics, asks the host to load remainingCount ads, and
        // may schedule the timeout.
        this.recordFetch(this.remainingCount);
        EventLog.recordLog(this.host.getProviderSlot(), this.adUnitId);
        if (AdManager2.debugEnabled) {
            AppLogger.instance.warnEvent(this.placement, this.getDescription() + StringDecoder.decode(""));
        }

        // Stores the current time for this unit id; reportCompletion later reports the time since
        // it.
        if (this.adUnitId != null) {
            SettingsStore lastTime = AdManager2.adConfigProvider;
            if (lastTime != null) {
                lastTime.setLastTime(this.adUnitId, Time.now());
            }
        }

        HashMap requestMap = this.buildTrackingMap();
        HashMap entries = requestMap;
        entries.put(StringDecoder.decode(""), this.remainingCount);
        entries.put(StringDecoder.decode(""), silent);
        String durationKey = StringDecoder.decode("");
        // The time spent building the stats map is measured around putAll and stored under
        // durationKey.
        long startTime = System.currentTimeMillis();
        requestMap.putAll(this.buildStatsMap());
        long endTime = System.currentTimeMillis();
        entries.put(durationKey, endTime - startTime);
        EventTracker2 tracker = AdManager2.eventLogger;
        if (tracker != null) {
            tracker.logEvent(StringDecoder.decode(""), (Map) entries);
        }

        // The host gets the guarded application context, not a caller's context.
        this.loadAds(this.getWrappedContext(), this.remainingCount, force);
        // Message 2 is scheduled only when the host reports itself loaded. When it fires,
        // cancelLoading ends a request that is still active after getAdTtl() milliseconds.
        if (this.isHostReady()) {
            this.getMainHandlerInstance().sendDelayed(this.getAdTtl());
        }

        // Each host request is counted as a Request event. buildStatsMap counts these in a
        // 30-minute window.
        AdStats capper = AdManager2.statsTracker;
        if (capper != null) {
            String unitId = this.adUnitId;
            capper.recordEvent(StatType.Request, this.getAdapter().getPlatform().getPlatformName(), this.getAdapter().getTypeName(), this.placement.getIndex(), unitId == null ? "" : unitId);
        }
    }

    // Collects platform limits, configured caps and recent event counts for the request report.
    private final Map<? extends String, Object> buildStatsMap() {
        LinkedHashMap statsMap = new LinkedHashMap();
        AdStats capper = AdManager2.statsTracker;
        if (capper != null) {
            StatSnapshot limits = capper.getPlatformLimits().get(this.getAdapter().getPlatform().getPlatformName());
            // Records whether the platform had no limits entry before an empty StatSnapshot
            // replaces it, so the following entries never see null.
            statsMap.put(StringDecoder.decode(""), limits == null);
            if (limits == null) {
                limits = new StatSnapshot();
            }

            statsMap.put(StringDecoder.decode(""), limits.getMaxCount());
            statsMap.put(StringDecoder.decode(""), limits.getCount());
            statsMap.put(StringDecoder.decode(""), limits.getPriority());
            statsMap.put(StringDecoder.decode(""), limits.getWindowMillis());
            statsMap.put(StringDecoder.decode(""), limits.getStartTime());
            statsMap.put(StringDecoder.decode(""), limits.getRules().toString());
            statsMap.put(StringDecoder.decode(""), this.impressionCap);
            statsMap.put(StringDecoder.decode(""), this.impressionIntervalSec);
            statsMap.put(StringDecoder.decode(""), this.dailyClickCap);
            statsMap.put(StringDecoder.decode(""), this.clickIntervalSec);
            // Platform-wide counts: requests over the last 30 minutes, and impressions, clicks and
            // fast clicks over the last day.
            statsMap.put(StringDecoder.decode(""),
                    capper.countPlatformEvents(StatType.Request, this.getAdapter().getPlatform().getPlatformName(), TimeUnit.MINUTES.toMillis(30L)));
            statsMap.put(StringDecoder.decode(""),
                    capper.countPlatformEvents(StatType.Impression, this.getAdapter().getPlatform().getPlatformName(), TimeUnit.DAYS.toMillis(1L)));
            statsMap.put(StringDecoder.decode(""),
                    capper.countPlatformEvents(StatType.Click, this.getAdapter().getPlatform().getPlatformName(), TimeUnit.DAYS.toMillis(1L)));
            statsMap.put(StringDecoder.decode(""),
                    capper.countPlatformEvents(StatType.FastClick, this.getAdapter().getPlatform().getPlatformName(), TimeUnit.DAYS.toMillis(1L)));

            String sinceRequestKey = StringDecoder.decode("");
            long requestNow = System.currentTimeMillis();
            String requestSlot = this.getSlotId();
            String emptySlot = "";
            // The four "since" values below are now minus the last matching event time for this
            // placement, type and slot.
            statsMap.put(sinceRequestKey, requestNow - capper.lastMatchingTime(StatType.Request, this.placement.getIndex(), this.getAdapter().getTypeName(), requestSlot == null ? "" : requestSlot));

            String clickCountKey = StringDecoder.decode("");
            String clickSlot = this.getSlotId();
            statsMap.put(clickCountKey, capper.countMatching(StatType.Click, this.placement.getIndex(), this.getAdapter().getTypeName(), clickSlot != null ? clickSlot : "", TimeUnit.DAYS.toMillis(1L)));

            String impressionCountKey = StringDecoder.decode("");
            String impressionSlot = this.getSlotId();
            statsMap.put(impressionCountKey, capper.countMatching(StatType.Impression, this.placement.getIndex(), this.getAdapter().getTypeName(), impressionSlot != null ? impressionSlot : "", TimeUnit.DAYS.toMillis(1L)));

            String sinceImpressionKey = StringDecoder.decode("");
            long impressionNow = System.currentTimeMillis();
            String lastImpressionSlot = this.getSlotId();
            statsMap.put(sinceImpressionKey, impressionNow - capper.lastMatchingTime(StatType.Impression, this.placement.getIndex(), this.getAdapter().getTypeName(), lastImpressionSlot == null ? "" : lastImpressionSlot));

            String sinceClickKey = StringDecoder.decode("");
            long clickNow = System.currentTimeMillis();
            String lastClickSlot = this.getSlotId();
            statsMap.put(sinceClickKey, clickNow - capper.lastMatchingTime(StatType.Click, this.placement.getIndex(), this.getAdapter().getTypeName(), lastClickSlot != null ? lastClickSlot : emptySlot));
        }

        return statsMap;
    }

    private final void cancelLoading() {
        // Only an active request is cancelled. A timeout that fires after the request already
        // finished does nothing. Code -2001 is reported with 0 filled, the loader goes idle and
        // the host is cleaned up.
        if (this.state == STATE_ACTIVE) {
            this.reportCompletion(-2001, this.slotIndex, 0, StringDecoder.decode(""));
            this.finishLoadInternal(false);
            this.stopHost();
        }

    }

    public final void dispatchListener(AdLoader2.Listener listener) {
        // The listener is assigned on the handler thread, in order with the posted callbacks that
        // read it.
        this.getMainHandlerInstance().post(new Runnable() {
            @Override
            public final void run() {
                AdLoader2.setListener(AdLoader2.this, listener);
            }
        });
    }

    private final void removeExpired() {
        // Removes every queued presenter whose isLoaded() returns true, calling refresh() on each.
        // Matches are collected first and removed after the loop ends.
        ArrayList expired = new ArrayList();
        Iterator iterator = this.adQueue.iterator();

        while (true) {
            BaseAdPresenter presenter;
            do {
                if (!iterator.hasNext()) {
                    this.adQueue.removeAll((Collection) expired);
                    return;
                }

                presenter = (BaseAdPresenter) iterator.next();
            } while (!presenter.isLoaded());

            presenter.refresh();
            expired.add(presenter);
        }
    }

    public void loadAds(Context context, int count, boolean force) {
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        // For hosts that are not full screen, the fallback price is reported at once. While
        // loadPending is still set, this becomes the request's price.
        if (!this.host.isFullScreen()) {
            this.onPriceUpdate(this.fallbackPrice);
        }

        // Uses the key that recordFetch has just regenerated, so the host tag matches the fetch
        // event.
        this.host.setTag(this.getCacheKey(false));
        this.host.setPlacement(this.placement.getCallback());
        this.host.loadAd(context, count, force, AdManager2.companion.getInstance().getExtras(this.placement.getIndex()));
    }

    public final void stopHost() {
        this.host.onCleanup();
    }

    public final boolean isHostReady() {
        return this.host.isLoaded();
    }

    public final void executeRequest(Context context, AdTrigger trigger, boolean force, Map<String, ? extends Object> extras) {
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        NullChecks.checkParameter(trigger, StringDecoder.decode(""));
        // Drops presenters first so the deficit in FillTask.onResult counts only what is left,
        // clears fetching, and runs a FillTask on the shared executor. Its cap check runs off the
        // main thread and its result comes back on it.
        this.removeExpired();
        this.fetching = false;
        (new FillTask(trigger, force, extras)).executeOnExecutor(ExecutorProvider.holder.getExecutor());
    }

    public final boolean isFetching() {
        return this.fetching;
    }

    public final void setFetching(boolean fetching) {
        this.fetching = fetching;
    }

    public final BaseAdPresenter peekAd() {
        this.removeExpired();
        // Caps are only logged here; the head of the queue is returned even when they fail, or
        // null when the queue is empty.
        if (!checkCapsWithDefaults(this, false, false, 2, (Object) null) && AdManager2.debugEnabled) {
            AppLogger.instance.errorEvent(this.placement, StringDecoder.decode(""));
        }

        return this.adQueue.peek();
    }

    public final List<BaseAdPresenter> pollAds(Context context, int count, RecentKeyTracker tracker) {
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        NullChecks.checkParameter(tracker, StringDecoder.decode(""));
        ArrayList polled = new ArrayList();
        this.removeExpired();
        // The impression-side caps are checked with reporting on, so a block is logged and an
        // empty list is returned.
        if (!this.checkCaps(false, true)) {
            if (AdManager2.debugEnabled) {
                AppLogger.instance.errorEvent(this.placement, StringDecoder.decode(""));
            }

            return (List) polled;
        } else {
            // Asks for at most the queue size, e.g. 5 requested with 3 queued gives 3 iterations.
            if (count > this.adQueue.size()) {
                count = this.adQueue.size();
            }

            for (int index = 0; index < count; ++index) {
                BaseAdPresenter presenter = this.adQueue.poll();
                // A presenter is handed out only if the tracker records it as new; otherwise it
                // goes back to the tail, so the head is not retried in the same loop.
                if (presenter != null && tracker.recordIfNew(presenter)) {
                    polled.add(presenter);
                } else {
                    this.adQueue.add(presenter);
                }
            }

            // Taking ads from an idle or paused loader with auto-refill on starts an RF request,
            // not forced, to refill the queue.
            if (this.autoRefill && this.state != STATE_ACTIVE && !polled.isEmpty()) {
                if (AdManager2.debugEnabled) {
                    AppLogger.instance.infoEvent(this.placement, this.getDescription() + StringDecoder.decode(""));
                }

                this.executeRequest(context, AdTrigger.RF, false, (Map) null);
            }

            return (List) polled;
        }
    }

    private final void notifyLoaded() {
        // Tells the listener, on the handler thread, that ads are ready while the request is still
        // collecting more.
        this.getMainHandlerInstance().post(new Runnable() {
            @Override
            public final void run() {
                AdLoader2.Listener current = AdLoader2.getListener(AdLoader2.this);
                if (current != null) {
                    current.onReady();
                }

            }
        });
        if (AdManager2.debugEnabled) {
            AppLogger.instance.errorEvent(this.placement, this.getDescription() + StringDecoder.decode(""));
        }

    }

    private final void finishLoadInternal(boolean paused) {
        // Logs the request duration from lastRequestTime, then drops any pending timeout so it
        // cannot cancel a finished request.
        AdCacheLog.instance.logRequestEnd(this.placement.getIndex(), this.getAdapter().getTypeName(), this.adUnitId == null ? "" : this.adUnitId, SystemClock.elapsedRealtime() - this.lastRequestTime);
        this.getMainHandlerInstance().removeMessages(2);
        // Both branches leave the loader not active, so FillTask.onResult can start the next
        // request. Paused means ads are available and calls onSuccess; idle calls onLoadEnd.
        if (paused) {
            this.state = STATE_PAUSED;
            this.getMainHandlerInstance().post(new Runnable() {
                @Override
                public final void run() {
                    AdLoader2.Listener current = AdLoader2.getListener(AdLoader2.this);
                    if (current != null) {
                        current.onSuccess();
                    }

                }
            });
            if (AdManager2.debugEnabled) {
                AppLogger.instance.warnEvent(this.placement, this.getDescription() + StringDecoder.decode(""));
            }
        } else {
            this.state = STATE_IDLE;
            this.getMainHandlerInstance().post(new Runnable() {
                @Override
                public final void run() {
                    AdLoader2.Listener current = AdLoader2.getListener(AdLoader2.this);
                    if (current != null) {
                        current.onLoadEnd();
                    }

                }
            });
            if (AdManager2.debugEnabled) {
                AppLogger.instance.errorEvent(this.placement, this.getDescription() + StringDecoder.decode(""));
            }
        }

    }

    @Override
    public void onAdLoaded(AdBase ad) {
        NullChecks.checkParameter(ad, StringDecoder.decode(""));
        ArrayList ads = new ArrayList();
        ads.add(ad);
        // Single ads go through the batch path so both share the same counting and completion
        // logic.
        this.onAdsLoaded((List) ads);
    }

    @Override
    public void onAdsLoaded(List<? extends AdBase> ads) {
        NullChecks.checkParameter(ads, StringDecoder.decode(""));
        // Stamps this placement's AdInfo entry, if one exists, and logs it when the video setting
        // is on. This happens whatever the loader state.
        AdInfo info = AdInfo.registry.findByType(this.placement.getIndex());
        if (info != null) {
            info.setExpireTime(System.currentTimeMillis());
            if (info.isEnabled()) {
                AdMeta settings = AdManager2.adSettings;
                if (settings != null && settings.isVideo()) {
                    EventTracker2 tracker = AdManager2.eventLogger;
                    if (tracker != null) {
                        tracker.logEvent(info.getTitle(), (Map) info.toMap());
                    }
                }
            }
        }

        // Ads arriving when no request is active (after a timeout or an earlier completion) are
        // loaded and logged but never queued.
        if (this.state != STATE_ACTIVE) {
            Iterator iterator = ads.iterator();

            while (iterator.hasNext()) {
                AdBase ad = (AdBase) iterator.next();
                ad.load();
                EventTracker2 tracker = AdManager2.eventLogger;
                if (tracker != null) {
                    tracker.logEvent(StringDecoder.decode(""), (Map) this.buildTrackingMap());
                }
            }
        } else {
            // Example: a deficit of 3 and a batch of 2 leave remainingCount at 1, so another host
            // request follows. A later batch of 1 brings it to 0 and completes with 3 filled.
            this.remainingCount -= ads.size();
            if (AdManager2.debugEnabled) {
                AppLogger.instance.infoEvent(this.placement, this.getDescription() + StringDecoder.decode("") + ads.size());
            }

            this.adQueue.isEmpty();
            boolean added = false;
            Iterator iterator = ads.iterator();

            while (iterator.hasNext()) {
                AdBase ad = (AdBase) iterator.next();
                // addAd in this class always returns true, so added is true for any non-empty
                // batch unless a subclass overrides addAd.
                if (this.addAd(ad)) {
                    added = true;
                }
            }

            // Runs after the addAd loop, so addAd still saw the request start time before this
            // call zeroes it.
            this.reportRequestTiming(true, 0);
            this.recordResponse(ads.size());
            Map fillMap = (Map) this.buildTrackingMap();
            fillMap.put(StringDecoder.decode(""), ads.size());
            EventTracker2 tracker = AdManager2.eventLogger;
            if (tracker != null) {
                tracker.logEvent(StringDecoder.decode(""), fillMap);
            }

            this.filledCount += ads.size();
            AdStats capper = AdManager2.statsTracker;
            if (capper != null) {
                StatType noFillType = StatType.NoFill;
                int placementIndex = this.placement.getIndex();
                String typeName = this.getAdapter().getTypeName();
                String slotId = this.getSlotId();
                if (slotId == null) {
                    slotId = "";
                }

                // A fill erases this slot's NoFill records, so isNoFillCapped starts counting
                // again from zero.
                capper.removeMatching(noFillType, placementIndex, typeName, slotId);
            }

            capper = AdManager2.statsTracker;
            if (capper != null) {
                StatType fillType = StatType.Fill;
                String platformName = this.getAdapter().getPlatform().getPlatformName();
                String typeName = this.getAdapter().getTypeName();
                int placementIndex = this.placement.getIndex();
                String slotId = this.getSlotId();
                if (slotId == null) {
                    slotId = "";
                }

                capper.recordEvent(fillType, platformName, typeName, placementIndex, slotId);
            }

            // More ads are wanted: the listener hears about this batch, and message 1 is posted
            // again with force off and silent set for RF refills.
            if (this.remainingCount > 0) {
                if (added) {
                    this.notifyLoaded();
                }

                this.getMainHandlerInstance().sendResult(false, this.trigger == AdTrigger.RF);
            } else {
                // Code -2002 marks a request that got every ad it asked for; the loader ends
                // paused.
                this.reportCompletion(-2002, this.slotIndex, this.filledCount, StringDecoder.decode(""));
                this.finishLoadInternal(true);
            }
        }

    }

    private final void reportRequestTiming(boolean filled, int code) {
        // A start time of 0 means timing was already reported for this request, so only the first
        // success or failure report goes out.
        if (this.requestStartTime > (long) 0) {
            HashMap timingMap = new HashMap();
            Map entries = (Map) timingMap;
            entries.put(StringDecoder.decode(""), this.placement.getIndex());
            entries.put(StringDecoder.decode(""), this.getAdapter().getTypeName());
            String unitId = this.adUnitId;
            if (unitId != null) {
                entries.put(StringDecoder.decode(""), unitId);
            }

            entries.put(StringDecoder.decode(""), AdManager2.companion.getInstance().getRequestInterval(this.placement.getIndex()));
            entries.put(StringDecoder.decode(""), filled);
            entries.put(StringDecoder.decode(""), code);
            entries.put(StringDecoder.decode(""), System.currentTimeMillis() - this.requestStartTime);
            Context appContext = AdManager2.appContext;
            if (appContext != null) {
                entries.put(StringDecoder.decode(""), NetworkChecks.instance.getNetworkType(appContext));
                entries.put(StringDecoder.decode(""), NetworkChecks.instance.getCarrierName(appContext));
            }

            entries.put(StringDecoder.decode(""), this.trigger.getTypeName());
            Map extraEntries = this.extras;
            if (extraEntries != null) {
                timingMap.putAll(extraEntries);
            }

            // The timing map, including the caller extras, is stored with the manager under the
            // placement index.
            AdManager2.companion.getInstance().setExtras(this.placement.getIndex(), timingMap);
            // Enabled placements log through logDetailedEvent, others through logEvent.
            if (this.placement.isEnabled()) {
                EventTracker2 tracker = AdManager2.eventLogger;
                if (tracker != null) {
                    tracker.logDetailedEvent(StringDecoder.decode(""), entries);
                }
            } else {
                EventTracker2 tracker = AdManager2.eventLogger;
                if (tracker != null) {
                    tracker.logEvent(StringDecoder.decode(""), entries);
                }
            }

            this.requestStartTime = 0L;
        }

    }

    private final void reportCompletion(int code, int requested, int filled, String message) {
        // Closes the host's EventRecord with the filled count, code and message before the
        // optional detailed log.
        EventLog.completeEvent(this.host.getDelegate(), Integer.valueOf(filled), code, message);
        AdMeta settings = AdManager2.adSettings;
        if (settings != null && settings.isVideo()) {
            Map completionMap = (Map) (new HashMap());
            completionMap.put(StringDecoder.decode(""), this.placement.getIndex());
            String slotKey = StringDecoder.decode("");
            String slotId = this.getSlotId();
            if (slotId == null) {
                slotId = "";
            }

            completionMap.put(slotKey, slotId);
            completionMap.put(StringDecoder.decode(""), SystemClock.elapsedRealtime() - this.lastRequestTime);
            completionMap.put(StringDecoder.decode(""), requested);
            completionMap.put(StringDecoder.decode(""), filled);
            completionMap.put(StringDecoder.decode(""), code);
            AdStats capper = AdManager2.statsTracker;
            if (capper != null) {
                String unitId = this.adUnitId;
                // Fills for this unit within 1,800,000 ms (30 minutes). With no stored last time,
                // -1 is logged instead of an elapsed time.
                int fillCount = capper.countMatching(StatType.Fill, this.placement.getIndex(), this.getAdapter().getTypeName(), unitId != null ? unitId : "", 1800000L);
                String lastUnitId = this.adUnitId;
                long lastTime;
                SettingsStore store;
                if (lastUnitId != null && (store = AdManager2.adConfigProvider) != null) {
                    lastTime = store.getLastTime(lastUnitId);
                } else {
                    lastTime = 0L;
                }

                completionMap.put(StringDecoder.decode(""), fillCount);
                if (lastTime > 0L) {
                    completionMap.put(StringDecoder.decode(""), Time.now() - lastTime);
                } else {
                    completionMap.put(StringDecoder.decode(""), -1);
                }

                completionMap.put(StringDecoder.decode(""), this.getAdapter().getTypeName());
            }

            EventTracker2 tracker = AdManager2.eventLogger;
            if (tracker != null) {
                tracker.logEvent(StringDecoder.decode(""), completionMap);
            }
        }

        // Clears the start mark for the request that just completed.
        this.lastRequestTime = 0L;
    }

    @Override
    public void onFailure(Throwable error) {
        NullChecks.checkParameter(error, StringDecoder.decode(""));
        // Any Throwable becomes code -2003 with its simple class name and message, e.g.
        // "IOException timeout".
        this.onStatusMessage(-2003, error.getClass().getSimpleName() + " " + error.getMessage());
    }

    @Override
    public void onStatus(int code) {
        this.onStatusMessage(code, (String) null);
    }

    @Override
    public void onStatusMessage(int code, String message) {
        AdInfo info = AdInfo.registry.findByType(this.placement.getIndex());
        if (info != null) {
            info.setShowTime(System.currentTimeMillis());
            info.setImageUrl(StringDecoder.decode(""));
            AdMeta settings = AdManager2.adSettings;
            if (settings != null && settings.isVideo()) {
                EventTracker2 tracker = AdManager2.eventLogger;
                if (tracker != null) {
                    tracker.logEvent(info.getTitle(), (Map) info.toMap());
                }
            }
        }

        this.reportRequestTiming(false, code);
        String slotId = this.getSlotId();
        if (slotId == null) {
            slotId = "";
        }

        AdStats capper;
        // A NoFill is recorded for every failure, even late ones; isNoFillCapped counts these.
        if ((capper = AdManager2.statsTracker) != null) {
            capper.recordEvent(StatType.NoFill, this.getAdapter().getPlatform().getPlatformName(),
                    this.getAdapter().getTypeName(), this.placement.getIndex(), slotId);
        }
        // A failure arriving when no request is active is only logged.
        if (this.state != STATE_ACTIVE) {
            EventTracker2 tracker = AdManager2.eventLogger;
            if (tracker != null) {
                tracker.logEvent(StringDecoder.decode(""), (Map) this.buildTrackingMap());
            }
        } else {
            if (AdManager2.debugEnabled) {
                if (TextUtils.isEmpty((CharSequence) message)) {
                    AppLogger.instance.infoEvent(this.placement, this.getDescription() + StringDecoder.decode("") + code);
                } else {
                    AppLogger.instance.infoEvent(this.placement, this.getDescription() + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                }
            }

            Map failureMap = (Map) this.buildTrackingMap();
            failureMap.put(StringDecoder.decode(""), code);
            EventTracker2 tracker = AdManager2.eventLogger;
            if (tracker != null) {
                tracker.logEvent(StringDecoder.decode(""), failureMap);
            }

            // The loader ends paused with filledCount when usable ads remain after pruning and cap
            // checks. Otherwise it ends idle with 0 filled.
            if (this.getQueuedCount() > 0) {
                this.reportCompletion(code, this.slotIndex, this.filledCount, message);
                this.finishLoadInternal(true);
            } else {
                this.reportCompletion(code, this.slotIndex, 0, message);
                this.finishLoadInternal(false);

            }
        }

    }

    @Override
    public void onMessage(String message) {
        // Message-only failures share code -2003 with onFailure.
        this.onStatusMessage(-2003, message);
    }

    @Override
    public void onNamedStatus(String eventName, int value) {
        NullChecks.checkParameter(eventName, StringDecoder.decode(""));
        Map statusMap = (Map) (new HashMap());
        statusMap.put(StringDecoder.decode(""), this.placement.getIndex());
        statusMap.put(StringDecoder.decode(""), this.position);
        statusMap.put(StringDecoder.decode(""), this.getAdapter().getTypeName());
        String slotId = this.getSlotId();
        if (slotId != null) {
            statusMap.put(StringDecoder.decode(""), slotId);
        }

        statusMap.put(StringDecoder.decode(""), value);
        // Same routing as reportRequestTiming: detailed logging for enabled placements, plain
        // logging otherwise.
        if (this.placement.isEnabled()) {
            EventTracker2 tracker = AdManager2.eventLogger;
            if (tracker != null) {
                tracker.logDetailedEvent(eventName, statusMap);
            }
        } else {
            EventTracker2 tracker = AdManager2.eventLogger;
            if (tracker != null) {
                tracker.logEvent(eventName, statusMap);
            }
        }

    }

    public boolean addAd(AdBase ad) {
        NullChecks.checkParameter(ad, StringDecoder.decode(""));
        // The subclass builds the presenter, and this loader stamps it with load time, unit id,
        // source, page token, trigger, extras and the host's EventRecord.
        BaseAdPresenter presenter = this.createAd(ad);
        presenter.setLoadedAt(Time.now());
        presenter.setAdId(this.adUnitId);
        presenter.setAdSource(this.getAdapter());
        presenter.setSubtitle(this.pageToken);
        presenter.setAdFormat(this.trigger);
        presenter.setExtras(this.extras);
        EventRecord record = this.host.getDelegate();
        if (record != null) {
            presenter.setTimeInfo(record);
        }

        // The ad's own unit id, when present, becomes the presenter's cache key.
        String adSlotId = ad.getAdUnitId();
        if (adSlotId != null) {
            presenter.setCacheKey(adSlotId);
        }

        if (this.getSlotId() != null) {
            String slotId = this.getSlotId();
            if (slotId != null) {
                IntervalTracker reporter = AdManager2.companion.getInstance().getStatsTimer();
                if (reporter != null) {
                    // Records the span from request start to this presenter's load time under its
                    // cache key.
                    reporter.recordInterval(this.placement.getIndex(), slotId, presenter.getCacheKey(), this.requestStartTime, presenter.getLoadedAt());
                }
            }
        }

        // Appended at the tail, so pollAds hands ads out in arrival order.
        this.adQueue.add(presenter);
        return true;
    }

    private final String getCacheKey(boolean refresh) {
        String key = this.cacheKey;
        // Passing true always makes a new key; false reuses the stored key and builds one only
        // when none exists.
        if (this.cacheKey == null || refresh) {
            key = NetworkChecks.instance.buildCacheKey(this.placement.getIndex());
            this.cacheKey = key;
        }

        return key;
    }

    private final void recordFetch(int count) {
        // Fetch event (kind 1) with a fresh key. recordResponse (kind 2) reuses that key, so both
        // events of one request share it.
        AdEvent statistic = new AdEvent(1, this.placement.getIndex(), this.getRetryCount(), this.getCacheKey(true), this.adUnitId, this.pageToken, null);
        statistic.setAdn(count);
        statistic.addInBuffer();
    }

    private final void recordResponse(int count) {
        AdEvent statistic = new AdEvent(2, this.placement.getIndex(), this.getRetryCount(), this.getCacheKey(false), this.adUnitId, this.pageToken, null);
        statistic.setAdn(count);
        // Response time is attached only if requestStartTime has not been consumed yet; consuming
        // it here zeroes it.
        if (this.requestStartTime > 0L) {
            statistic.setResponseTime(Time.now() - this.requestStartTime);
            this.requestStartTime = 0L;
        }

        statistic.addInBuffer();
    }

    public final String getTrackingId() {
        // Without network access a fixed decoded value is returned instead of the host session
        // key.
        return !NetworkChecks.isAvailable(AdManager2.appContext) ? StringDecoder.decode("") : this.host.getSessionKey();
    }

    public final boolean matchesPlacement(String typeName, String unitId) {
        NullChecks.checkParameter(typeName, StringDecoder.decode(""));
        AdSource source = this.getAdapter();
        // The type name must match. Adapters without multi-floor support accept any unit id.
        // Multi-floor adapters need a non-null unit id equal to this loader's, e.g. null never
        // matches.
        boolean sameType = NullChecks.areEqual(source.getTypeName(), typeName);
        boolean matches = false;
        if (sameType) {
            if (!source.supportMultiFloor()) {
                matches = true;
            } else if (unitId != null) {
                matches = NullChecks.areEqual(unitId, this.adUnitId);
            }
        }

        return matches;
    }

    public final void setAutoRefill(boolean autoRefill) {
        this.autoRefill = autoRefill;
    }

    public final void setTimeoutMinutes(int minutes) {
        // Long arithmetic avoids int overflow, e.g. 5 minutes gives 300,000 ms.
        this.timeoutMillis = (long) minutes * (long) 60 * 1000L;
    }

    public final void setImpressionLimits(int intervalSec, int cap) {
        this.impressionIntervalSec = intervalSec;
        this.impressionCap = cap;
    }

    // Calls checkCaps with the report flag defaulted to false when bit 2 of the mask is set.
    static boolean checkCapsWithDefaults(AdLoader2 loader, boolean request, boolean report, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException(StringDecoder.decode(""));
        }
        // Only bit 2 of the mask is read. When it is set, report is forced to false; a non-null
        // marker throws.
        return loader.checkCaps(request, (mask & 2) != 0 ? false : report);
    }

    /**
     * Decides whether a request (request=true) or a display (request=false) is allowed. It first
     * asks the stats tracker (canRequest or canImpress), then applies the daily impression cap,
     * the impression interval, the daily click cap and the click interval in that order, stopping
     * at the first that fails. Each limit applies only when it is above 0. Request-time checks log
     * their outcome.
     */
    private final boolean checkCaps(boolean request, boolean report) {
        HashMap capMap = new HashMap();
        Map entries = (Map) capMap;
        entries.put(StringDecoder.decode(""), this.getAdapter().getTypeName());
        entries.put(StringDecoder.decode(""), this.getAdapter().getPlatform().getPlatformName());
        String unitKey = StringDecoder.decode("");
        String unitId = this.adUnitId;
        if (unitId == null) {
            unitId = "";
        }

        entries.put(unitKey, unitId);
        AdStats capper = AdManager2.statsTracker;
        // With no stats tracker, every check passes; only request checks log that.
        if (capper == null) {
            if (request) {
                entries.put(StringDecoder.decode(""), true);
                entries.put(StringDecoder.decode(""), false);
                EventTracker2 tracker = AdManager2.eventLogger;
                if (tracker != null) {
                    tracker.logEvent(StringDecoder.decode(""), entries);
                }
            }

            return true;
        } else {
            entries.put(StringDecoder.decode(""), true);
            entries.put(StringDecoder.decode(""), this.impressionCap);
            entries.put(StringDecoder.decode(""), this.impressionIntervalSec);
            entries.put(StringDecoder.decode(""), this.dailyClickCap);
            entries.put(StringDecoder.decode(""), this.clickIntervalSec);
            AdSource source = this.getAdapter();
            // Cap lookups key on the raw unit id (empty when null), unlike isNoFillCapped, which
            // keys on getSlotId.
            String slot = this.adUnitId;
            if (slot == null) {
                slot = "";
            }
            long now = System.currentTimeMillis();
            // The tracker may add its own entries to capMap, which is the same map that gets
            // logged.
            if (request && !capper.canRequest(this.getAdapter().getPlatform().getPlatformName(), this.placement.getIndex(), source.getTypeName(), slot, (Map) capMap)) {
                entries.put(StringDecoder.decode(""), false);
                EventTracker2 tracker = AdManager2.eventLogger;
                if (tracker == null) {
                    return false;
                } else {
                    tracker.logEvent(StringDecoder.decode(""), entries);
                    return false;
                }
            } else if (!request && !capper.canImpress(this.getAdapter().getPlatform().getPlatformName(), this.placement.getIndex(), source.getTypeName(), slot, (Map) capMap)) {
                // A failed canImpress is logged only when the caller asked for reporting. Failures
                // of the later caps are logged only for request checks.
                if (report) {
                    entries.put(StringDecoder.decode(""), false);
                    EventTracker2 tracker = AdManager2.eventLogger;
                    if (tracker != null) {
                        tracker.logEvent(StringDecoder.decode(""), entries);
                    }
                }

                return false;
            } else {
                // Example: impressionCap 10 with 10 impressions in the last day blocks, since the
                // test is at least the cap.
                if (this.impressionCap > 0) {
                    int impressions = capper.countMatching(StatType.Impression, this.placement.getIndex(), source.getTypeName(), slot, TimeUnit.DAYS.toMillis(1L));
                    if (request && AdManager2.debugEnabled) {
                        AppLogger.instance.warnEvent(this.placement, StringDecoder.decode("") + slot + StringDecoder.decode("") + impressions + "/" + this.impressionCap);
                    }

                    entries.put(StringDecoder.decode(""), impressions);
                    if (impressions >= this.impressionCap) {
                        if (request) {
                            entries.put(StringDecoder.decode(""), false);
                            entries.put(StringDecoder.decode(""), StringDecoder.decode(""));
                            EventTracker2 tracker = AdManager2.eventLogger;
                            if (tracker != null) {
                                tracker.logEvent(StringDecoder.decode(""), entries);
                            }
                        }

                        return false;
                    }
                }

                if (this.impressionIntervalSec > 0) {
                    long lastImpression = capper.lastMatchingTime(StatType.Impression, this.placement.getIndex(), source.getTypeName(), slot);
                    long elapsed = now - lastImpression;
                    if (request && AdManager2.debugEnabled && lastImpression > 0L) {
                        AppLogger.instance.warnEvent(this.placement, StringDecoder.decode("") + slot + StringDecoder.decode("") + " " + elapsed + "/" + this.impressionIntervalSec * 1000L);
                    }

                    entries.put(StringDecoder.decode(""), elapsed);
                    // Blocks only when an earlier impression exists, the clock has not gone
                    // backwards past it, and less than the interval has passed. Example: interval
                    // 60 s and the last impression 30,000 ms ago gives 30,000 < 60,000, so the
                    // check fails.
                    if (lastImpression > 0L && now >= lastImpression && elapsed < (long) this.impressionIntervalSec * 1000L) {
                        if (request) {
                            entries.put(StringDecoder.decode(""), false);
                            entries.put(StringDecoder.decode(""), StringDecoder.decode(""));
                            EventTracker2 tracker = AdManager2.eventLogger;
                            if (tracker != null) {
                                tracker.logEvent(StringDecoder.decode(""), entries);
                            }
                        }

                        return false;
                    }
                }

                // Same pattern as the impression cap, counting clicks over the last day.
                if (this.dailyClickCap > 0) {
                    int clicks = capper.countMatching(StatType.Click, this.placement.getIndex(), source.getTypeName(), slot, TimeUnit.DAYS.toMillis(1L));
                    if (request && AdManager2.debugEnabled) {
                        AppLogger.instance.warnEvent(this.placement, StringDecoder.decode("") + slot + StringDecoder.decode("") + clicks + "/" + this.dailyClickCap);
                    }

                    entries.put(StringDecoder.decode(""), clicks);
                    if (clicks >= this.dailyClickCap) {
                        if (request) {
                            entries.put(StringDecoder.decode(""), false);
                            entries.put(StringDecoder.decode(""), StringDecoder.decode(""));
                            EventTracker2 tracker = AdManager2.eventLogger;
                            if (tracker != null) {
                                tracker.logEvent(StringDecoder.decode(""), entries);
                            }
                        }

                        return false;
                    }
                }

                if (this.clickIntervalSec > 0) {
                    long lastClick = capper.lastMatchingTime(StatType.Click, this.placement.getIndex(), source.getTypeName(), slot);
                    long elapsed = now - lastClick;
                    if (request && AdManager2.debugEnabled && lastClick > 0L) {
                        AppLogger.instance.warnEvent(this.placement, StringDecoder.decode("") + slot + StringDecoder.decode("") + " " + elapsed + "/" + this.clickIntervalSec * 1000L);
                    }

                    entries.put(StringDecoder.decode(""), elapsed);
                    // Same rule as the impression interval, applied to the last click.
                    if (lastClick > 0L && now >= lastClick && elapsed < (long) this.clickIntervalSec * 1000L) {
                        if (request) {
                            entries.put(StringDecoder.decode(""), false);
                            entries.put(StringDecoder.decode(""), StringDecoder.decode(""));
                            EventTracker2 tracker = AdManager2.eventLogger;
                            if (tracker != null) {
                                tracker.logEvent(StringDecoder.decode(""), entries);
                            }
                        }

                        return false;
                    }
                }

                // Every limit passed; request checks log the success.
                if (request) {
                    entries.put(StringDecoder.decode(""), true);
                    EventTracker2 tracker = AdManager2.eventLogger;
                    if (tracker != null) {
                        tracker.logEvent(StringDecoder.decode(""), entries);
                    }
                }

                return true;
            }
        }
    }

    public final void setNoFillLimits(int cap, int hours) {
        this.noFillCap = cap;
        this.cappedHours = hours;
    }

    private final boolean isNoFillCapped() {
        // Both limits must be above 0. Example: cap 3 and 2 hours block once 3 NoFill events for
        // this slot fall within the last 7,200,000 ms. Without a stats tracker it never blocks.
        if (this.noFillCap > 0 && this.cappedHours > 0) {
            AdStats capper = AdManager2.statsTracker;
            int cap = this.noFillCap;
            long window = TimeUnit.HOURS.toMillis((long) this.cappedHours);
            boolean capped = false;
            if (capper != null) {
                StatType noFillType = StatType.NoFill;
                int placementIndex = this.placement.getIndex();
                String typeName = this.getAdapter().getTypeName();
                String slotId = this.getSlotId();
                if (slotId == null) {
                    slotId = "";
                }

                // NoFill records are erased on each fill, so only failures since the last fill are
                // counted.
                if (capper.countMatching(noFillType, placementIndex, typeName, slotId, window) >= cap) {
                    capped = true;
                }
            }

            return capped;
        } else {
            return false;
        }
    }

    public final void setClickLimits(int intervalSec, int dailyCap) {
        this.clickIntervalSec = intervalSec;
        this.dailyClickCap = dailyCap;
    }

    public final void clearQueue() {
        // Destroys the host, refreshes each queued presenter, then empties the queue.
        this.host.destroy();
        Iterator iterator = this.adQueue.iterator();

        while (iterator.hasNext()) {
            BaseAdPresenter presenter = (BaseAdPresenter) iterator.next();
            presenter.refresh();
        }

        this.adQueue.clear();
    }

    public final void setPlacementType(int position) {
        // Applies to presenters already queued; later presenters get the new value through
        // position.
        Iterator iterator = this.adQueue.iterator();

        while (iterator.hasNext()) {
            BaseAdPresenter presenter = (BaseAdPresenter) iterator.next();
            presenter.setAdType(position);
        }

        this.position = position;
    }

    public final void setFlagged(boolean autoReload) {
        this.autoReload = autoReload;
    }

    private final void applyFallbackPriceInternal() {
        // Replays the stored price, or the fallback when none was stored. onPriceUpdate only takes
        // effect while loadPending is still set.
        double price = this.pendingPrice;
        if (!(price > (double) 0)) {
            this.onPriceUpdate(this.fallbackPrice);
        } else {
            this.onPriceUpdate(this.pendingPrice);
        }

    }

    @Override
    public void onPriceUpdate(final double price) {
        // Only the first price of a request counts; later calls find loadPending cleared and do
        // nothing.
        if (this.loadPending) {
            this.pendingPrice = price;
            this.loadPending = false;
            if (AdManager2.debugEnabled) {
                AppLogger.instance.infoEvent(this.placement, this.getDescription() + StringDecoder.decode("") + price);
            }

            this.getMainHandlerInstance().post(new Runnable() {
                @Override
                public final void run() {
                    // autoReload is read when the runnable runs on the handler thread.
                    if (autoReload) {
                        AdLoader2.Listener current = getListener(AdLoader2.this);
                        if (current != null) {
                            current.onStale();
                        }
                    }

                }
            });
        }

    }

    @Override
    public void onLoaded() {
        // Same one-shot handling as onPriceUpdate, but it stores fallbackPrice and signals
        // onLoadStart.
        if (this.loadPending) {
            this.pendingPrice = this.fallbackPrice;
            this.loadPending = false;
            if (AdManager2.debugEnabled) {
                AppLogger.instance.infoEvent(this.placement, this.getDescription() + StringDecoder.decode(""));
            }

            this.getMainHandlerInstance().post(new Runnable() {
                @Override
                public final void run() {
                    if (autoReload) {
                        AdLoader2.Listener current = getListener(AdLoader2.this);
                        if (current != null) {
                            current.onLoadStart();
                        }
                    }

                }
            });
        }

    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Creates the handler on first call through lazyHandler and returns the same instance
     * afterward.
     */
    private final MainHandler getMainHandlerInstance() {
        LazyValue handlerValue = this.lazyHandler;
        DelegateProperty property = delegates[0];
        return (MainHandler) handlerValue.getValue();
    }

    static {
        // Builds the single property reference stored in delegates from this class and two decoded
        // names.
        DelegateReference reference = new DelegateReference(ReflectionHelper.classOf(AdLoader2.class), StringDecoder.decode(""), StringDecoder.decode(""));
        delegates = new DelegateProperty[]{(DelegateProperty) ReflectionHelper.property(reference)};
    }

    /**
     * Public constructor takes a ConstructorMarker and delegates to the private one; it carries no
     * state.
     */
    public static final class InitMarker {
        private InitMarker() {
        }

        public InitMarker(ConstructorMarker marker) {
            this();
        }
    }

    /**
     * Runs the cap checks for executeRequest in the background and, on the main thread, either
     * starts a host request sized to the queue deficit or ends the attempt.
     */
    final class FillTask extends AsyncTask {
        private final boolean forceReload;
        private final Map<String, Object> extras;
        private final AdTrigger trigger;

        public FillTask(AdTrigger trigger, boolean force, Map<String, ? extends Object> data) {
            super();
            NullChecks.checkParameter(trigger, StringDecoder.decode(""));
            this.trigger = trigger;
            this.forceReload = force;
            this.extras = (Map<String, Object>) data;
        }

        protected Boolean runCheck(Object ... args) {
            NullChecks.checkParameter(args, StringDecoder.decode(""));
            AdPlatform platform = host.getAdType().getPlatform();
            // The no-fill limit is checked first and logged when it blocks. The request caps below
            // still run so their outcome is logged too.
            boolean blocked = AdLoader2.isCapReached(AdLoader2.this);
            if (blocked && AdManager2.eventLogger != null) {
                Map payload = (Map) (new HashMap());
                payload.put(StringDecoder.decode(""), AdLoader2.this.getPlacement().getIndex());
                String slot = AdLoader2.this.getAdUnitId();
                if (slot != null) {
                    payload.put(StringDecoder.decode(""), slot);
                }

                payload.put(StringDecoder.decode(""), AdLoader2.this.getAdapter().getTypeName());
                EventTracker2 tracker = AdManager2.eventLogger;
                if (tracker != null) {
                    tracker.logDetailedEvent(StringDecoder.decode(""), payload);
                }
            }

            // Request-time caps must pass and the no-fill limit must not block.
            boolean allowed = AdLoader2.this.checkCaps(true, false) && !blocked;
            AdLoader2.this.setFetching(!allowed);
            // Even when the caps pass, the request succeeds only if the platform is initialized;
            // an uninitialized platform leaves fetching false but returns false.
            boolean success = platform.isInitialized() && allowed;
            if (success) {
                Pair<Integer, String> info = NetworkChecks.instance.getPlatformInfo(platform.getPlatformName());
                Map payload = (Map) (new HashMap());
                payload.put(StringDecoder.decode(""), platform.getPlatformName());
                payload.put(StringDecoder.decode(""), info.getFirst());
                payload.put(StringDecoder.decode(""), info.getSecond());
                payload.put(StringDecoder.decode(""), AdLoader2.this.getPlacement().getIndex());
                String slot = AdLoader2.this.getAdUnitId();
                if (slot != null) {
                    payload.put(StringDecoder.decode(""), slot);
                }

                payload.put(StringDecoder.decode(""), AdLoader2.this.getAdapter().getTypeName());
                EventTracker2 tracker = AdManager2.eventLogger;
                if (tracker != null) {
                    tracker.logEvent(StringDecoder.decode(""), payload);
                }
            }

            return success;
        }

        protected void onResult(Boolean granted) {
            // A refusal logs whether the cause was the caps or an uninitialized platform, applies
            // the fallback price and ends the loader idle.
            if (NullChecks.areEqual(granted, Boolean.valueOf(false))) {
                if (AdManager2.debugEnabled) {
                    if (AdLoader2.this.getHost().getAdType().getPlatform().isInitialized()) {
                        AppLogger.instance.errorEvent(AdLoader2.this.getPlacement(), StringDecoder.decode(""));
                    } else {
                        AppLogger.instance.errorEvent(AdLoader2.this.getPlacement(), StringDecoder.decode("") + AdLoader2.this.getHost().getAdType().getPlatform().getPlatformName() + StringDecoder.decode(""));
                    }
                }

                AdLoader2.applyFallbackPrice(AdLoader2.this);
                AdLoader2.finishLoad(AdLoader2.this, false);
            } else {
                // Example: getMaxSize 3 with 1 queued gives a deficit of 2, so remainingCount and
                // slotIndex start at 2.
                int deficit = AdLoader2.this.getMaxSize() - AdLoader2.this.getAdQueue().size();
                // If a request is already active, a granted check does nothing and the running
                // request continues.
                if (AdLoader2.getState(AdLoader2.this) != AdLoader2.getActiveState()) {
                    if (deficit > 0) {
                        AdLoader2.setState(AdLoader2.this, AdLoader2.getActiveState());
                        AdLoader2.setLoadPending(AdLoader2.this, true);
                        AdLoader2.setSlotIndex(AdLoader2.this, deficit);
                        AdLoader2.setFilledCount(AdLoader2.this, 0);
                        AdLoader2.setRemainingCount(AdLoader2.this, deficit);
                        // Pending request and timeout messages from earlier requests are dropped
                        // before this one is posted.
                        AdLoader2.getMainHandler(AdLoader2.this).removeMessages(2);
                        AdLoader2.getMainHandler(AdLoader2.this).removeMessages(1);
                        AdLoader2.this.setTrigger(this.trigger);
                        AdLoader2.this.setExtras(this.extras);
                        AdLoader2.this.setRequestStartTimeValue(System.currentTimeMillis());
                        AdLoader2.setLastRequestTime(AdLoader2.this, SystemClock.elapsedRealtime());
                        AdCacheLog.instance.logRequestStart(AdLoader2.this.getPlacement().getIndex(), AdLoader2.this.getAdapter().getTypeName(), AdLoader2.this.getAdUnitId() == null ? "" : AdLoader2.this.getAdUnitId());
                        // The new EventRecord becomes the host delegate; reportCompletion and
                        // addAd read it later.
                        EventRecord record = EventLog.createEvent(AdLoader2.this.getHost().getAdType().getPlatform().getVersion(), AdLoader2.this.getPlacement().getIndex(), AdLoader2.this.getHost().getProviderSlot(), AdLoader2.this.getAdUnitId(), AdLoader2.this.getAdapter().getTypeName(), deficit);
                        AdProvider provider = AdLoader2.this.getHost();
                        NullChecks.checkValue(record, StringDecoder.decode(""));
                        provider.setDelegate(record);
                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + AdLoader2.this.getHost().getAdType().getTypeName());
                        // The host request happens in sendResult on the handler thread; RF
                        // triggers send it as silent.
                        AdLoader2.getMainHandler(AdLoader2.this).sendResult(this.forceReload, AdTrigger.RF == AdLoader2.this.getTrigger());
                    } else {
                        // No room in the queue: nothing is requested and the loader ends paused,
                        // since ads are available.
                        AdLoader2.applyFallbackPrice(AdLoader2.this);
                        AdLoader2.finishLoad(AdLoader2.this, true);
                    }
                }
            }
        }

        @Override
        public Object doInBackground(Object[] args) {
            return this.runCheck(args);
        }

        @Override
        public void onPostExecute(Object result) {
            this.onResult((Boolean) result);
        }
    }

    /**
     * Serializes request work on the loader's looper: message 1 runs sendResult with force and
     * silent flags from its Bundle, and message 2 runs the timeout cancel.
     */
    public static final class MainHandler extends Handler {

        private static final String KEY_FORCE = StringDecoder.decode("");
        private static final String KEY_SILENT = StringDecoder.decode("");

        public static final DefaultsMarker MARKER = new DefaultsMarker(null);

        private final AdLoader2 owner;

        public MainHandler(AdLoader2 owner) {
            // The looper comes from the owner's getLooper2 (host looper or pooled thread).
            super(owner.getLooper2());
            NullChecks.checkParameter(owner, StringDecoder.decode(""));
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            NullChecks.checkParameter(msg, StringDecoder.decode(""));
            switch (msg.what) {
                case 1:
                    Bundle data = msg.getData();
                    // A missing Bundle or key reads as false.
                    boolean force = data != null && data.getBoolean(KEY_FORCE, false);
                    boolean silent = data != null && data.getBoolean(KEY_SILENT, false);
                    AdLoader2.notifyResult(owner, force, silent);
                    break;
                // Timeout: cancels the request only if it is still active.
                case 2:
                    AdLoader2.cancelActive(owner);
                    break;
                default:
                    break;
            }
        }

        /**
         * Posts message 1 with both flags in a Bundle; handleMessage reads them back.
         */
        public final void sendResult(boolean force, boolean silent) {
            Message msg = new Message();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_FORCE, force);
            bundle.putBoolean(KEY_SILENT, silent);
            msg.setData(bundle);
            this.sendMessage(msg);
        }

        /**
         * Delay is in milliseconds; finishLoadInternal and FillTask remove this message when a
         * request ends or restarts.
         */
        public final void sendDelayed(long delay) {
            this.sendEmptyMessageDelayed(2, delay);
        }

        public static final class DefaultsMarker {
            private DefaultsMarker() {
            }

            public DefaultsMarker(ConstructorMarker marker) {
                this();
            }
        }
    }

    /**
     * Callbacks posted on the handler thread: onReady for a partial batch, onStale and onLoadStart
     * for price signals when autoReload is on, onSuccess when a request ends with ads, and
     * onLoadEnd when it ends without them.
     */
    public interface Listener {
        void onReady();

        void onStale();

        void onLoadStart();

        void onLoadEnd();

        void onSuccess();
    }

    /**
     * Context handed to ad SDK code. It keeps that code on this wrapper, sends activity launches
     * through the host and keeps receiver registration errors from reaching the caller.
     */
    final class GuardedContext extends ContextWrapper {
        public GuardedContext(final Context base) {
            super(base);
        }

        @Override
        public void registerComponentCallbacks(final ComponentCallbacks callback) {
            NullChecks.checkParameter(callback, StringDecoder.decode(""));
            // Component callbacks go to the real application context, since this wrapper reports
            // itself as the application context.
            super.getApplicationContext().registerComponentCallbacks(callback);
        }

        @Override
        public void unregisterComponentCallbacks(final ComponentCallbacks callback) {
            NullChecks.checkParameter(callback, StringDecoder.decode(""));
            super.getApplicationContext().unregisterComponentCallbacks(callback);
        }

        @Override
        public Context getApplicationContext() {
            // Returns the wrapper itself, so code asking for the application context still passes
            // through these overrides.
            return this;
        }

        @Override
        public void startActivity(final Intent intent) {
            NullChecks.checkParameter(intent, StringDecoder.decode(""));
            // Activity starts are handed to the host with the wrapped base context instead of
            // being started here.
            AdProvider provider = AdLoader2.this.getHost();
            Context baseContext = super.getBaseContext();
            NullChecks.checkValue(baseContext, StringDecoder.decode(""));
            provider.launchIntent(baseContext, intent);
        }

        @Override
        public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
            NullChecks.checkParameter(filter, StringDecoder.decode(""));
            Intent result = null;

            // An IllegalArgumentException from the base context is printed and swallowed, and null
            // is returned.
            try {
                Context baseContext = getBaseContext();
                result = baseContext.registerReceiver(receiver, filter);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        public void unregisterReceiver(BroadcastReceiver receiver) {
            NullChecks.checkParameter(receiver, StringDecoder.decode(""));

            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered; here it is printed and swallowed.
            try {
                Context baseContext = getBaseContext();
                baseContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }

    }

}
