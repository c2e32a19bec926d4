/*
 * Coordinates a prioritized set of ad loaders for one placement request and decides when the group
 * holds enough queued pages to report. executeRequest starts each eligible loader, registers the
 * group as its listener and arms a main-thread timeout. Each loader callback posts a re-check that
 * re-sorts the items and runs either fillInOrder (cache mode, before timeout) or loadItems. Those
 * checks report success, empty or partial outcomes to the owning AdLoader, and success or empty
 * also stop the group and cancel the timeout. Callers then read pages with countLoadedPages,
 * takeNextPage or loadPages, which walk the items in list order.
 */
package app.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdGroup implements AdLoader2.Listener {
    /**
     * Placed between entries, but not after the last one, in buildSortedKey.
     */
    private static String ITEM_SEPARATOR = StringDecoder.decode("");
    /**
     * Replaced wholesale with a sorted copy on each re-check and at timeout, so a loop already
     * iterating keeps its old snapshot; list position is the order every fill walk uses.
     */
    private CopyOnWriteArrayList<AdLoader2> items;
    /**
     * While true and before the timeout, re-checks use fillInOrder and the page readers treat an
     * active loader with nothing queued as blocking; resetAndReload clears it.
     */
    private boolean cacheEnabled;
    /**
     * Queued-page total that counts as success in loadItems and fillInOrder and as the threshold
     * in reportStats.
     */
    private final int minPages;
    private final Handler handler;
    private final Runnable timeoutRunnable;
    private final int timeoutSeconds;
    private String lastName = "";
    private String selectedName = "";
    /**
     * True from executeRequest until success, empty, stop, or an executeRequest that started no
     * loader; re-checks and the timeout do nothing while it is false.
     */
    private boolean running;
    /**
     * When false, re-checks never wait for pending loads and buildSortedKey returns null.
     */
    private boolean sortEnabled;
    /**
     * Set by the first selectItem call and never cleared here, so onGroupReady reaches the
     * listener at most once per group.
     */
    private boolean selected;
    private boolean complete;
    /**
     * Index and description of the most recently recorded filled item; -1 and empty until one is
     * recorded.
     */
    private int lastIndex = -1;
    private int selectedIndex = -1;
    private PlacementParams request;
    private boolean started;
    private AdLoader listener;

    public AdGroup(PlacementParams request, boolean cacheEnabled, boolean autoRefill, int timeoutSeconds, AdLoader listener, List<? extends AdLoader2> items, int minPages, boolean sortEnabled) {
        this.request = request;
        this.timeoutSeconds = timeoutSeconds;
        this.listener = listener;
        this.minPages = minPages;
        this.items = new CopyOnWriteArrayList<>();
        // Main-looper handler, so the timeout and every posted re-check run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        // On timeout a still-running group marks itself loaded, so later checks stop waiting for
        // active loaders, then re-sorts, evaluates with loadItems and reports stats. If that
        // evaluation gave only a partial outcome or none, running is still true and the listener
        // is told to move on with advanceToNext.
        this.timeoutRunnable = new Runnable() {
            public final void run() {
                if (AdGroup.this.isRunning()) {
                    AdGroup.this.loaded = true;
                    ArrayList sorted = new ArrayList(AdGroup.this.getItems());
                    Collections.sort(sorted);
                    AdGroup.this.setItems(new CopyOnWriteArrayList(sorted));
                    AdGroup.this.loadItems(false);
                    AdGroup.this.reportStats();
                }
                if (AdGroup.this.isRunning()) {
                    if (AdManager2.traceEnabled) {
                        AppLogger.Companion.errorEvent(AdGroup.this.getRequest(), StringDecoder.decode("") + AdGroup.this.joinItemNames() + StringDecoder.decode(""));
                    }
                    AdGroup.this.getListener().advanceToNext(AdGroup.this);
                }
            }
        };
        this.cacheEnabled = cacheEnabled;
        // Copies the given list; priorities follow its order, so loaders passed as A, B, C get 0,
        // 1, 2, and every loader gets the same autoRefill flag.
        this.items = new CopyOnWriteArrayList<>(items);
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            this.items.get(i).setPriority(i);
        }
        for (AdLoader2 ais : this.items) {
            ais.setAutoRefill(autoRefill);
        }
        this.sortEnabled = sortEnabled;
    }

    /**
     * Static forwarders that let the posted runnables reach private members; each one only
     * delegates.
     */
    public static final /* synthetic */ String access$joinItemNames(AdGroup adGroup) {
        return adGroup.joinItemNames();
    }

    public static final /* synthetic */ void access$loadItems(AdGroup adGroup, boolean z) {
        adGroup.loadItems(z);
    }

    public static final /* synthetic */ boolean access$getLoaded$p(AdGroup adGroup) {
        return adGroup.loaded;
    }

    public static final /* synthetic */ boolean access$getCacheEnabled$p(AdGroup adGroup) {
        return adGroup.cacheEnabled;
    }

    public static final /* synthetic */ boolean access$checkCanComplete(AdGroup adGroup) {
        return adGroup.checkCanComplete();
    }

    public static final /* synthetic */ void access$reportStats(AdGroup adGroup) {
        adGroup.reportStats();
    }

    public static final /* synthetic */ void access$fillInOrder(AdGroup adGroup) {
        adGroup.fillInOrder();
    }

    private static String FIELD_SEPARATOR = StringDecoder.decode("");
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public final PlacementParams getRequest() {
        return this.request;
    }

    public final int getTimeoutSeconds() {
        return this.timeoutSeconds;
    }

    public final AdLoader getListener() {
        return this.listener;
    }

    public final boolean isComplete() {
        return this.complete;
    }

    public final void setComplete(boolean z) {
        this.complete = z;
    }

    public final CopyOnWriteArrayList<AdLoader2> getItems() {
        return this.items;
    }

    public final void setItems(CopyOnWriteArrayList<AdLoader2> copyOnWriteArrayList) {
        this.items = copyOnWriteArrayList;
    }

    public final void setRunning(boolean z) {
        this.running = z;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final void setStarted(boolean z) {
        this.started = z;
    }

    public final boolean isStarted() {
        return this.started;
    }

    /**
     * Set only by the timeout here; once true, the fill walks no longer stop at active loaders and
     * re-checks skip the pending-load test.
     */
    private boolean loaded;

    /**
     * Logs one stats event when an event logger exists. The loop sums every item's queued count
     * and collects type names of active items that come before the first inactive item holding
     * pages; for items active-empty, filled, active, only the first item's name is collected.
     */
    private final void reportStats() {
        List<String> loadedTypes = new ArrayList<>();
        boolean forced = true;
        int total = 0;
        boolean hasWaiting = false;
        boolean first = true;
        for (AdLoader2 item : this.items) {
            total += item.getQueuedCount();
            if (item.isActive() && first) {
                loadedTypes.add(item.getAdapter().getTypeName());
                hasWaiting = true;
            } else if (item.getQueuedCount() > 0) {
                first = false;
            }
        }
        EventTracker2 eventLogger = AdManager2.eventLogger;
        if (eventLogger != null) {
            Pair<String, Object>[] pairArr = new Pair[8];
            pairArr[0] = TuplesKt.to(StringDecoder.decode(""), this.request.getIndex());
            pairArr[1] = TuplesKt.to(StringDecoder.decode(""), this.minPages);
            pairArr[2] = TuplesKt.to(StringDecoder.decode(""), this.timeoutSeconds);
            pairArr[3] = TuplesKt.to(StringDecoder.decode(""), this.items.size());
            pairArr[4] = TuplesKt.to(StringDecoder.decode(""), total);
            // True when no such active item was seen and the total reached minPages.
            pairArr[5] = TuplesKt.to(StringDecoder.decode(""), !hasWaiting && total >= this.minPages);
            // forced is always true here, so this entry equals total >= minPages.
            pairArr[6] = TuplesKt.to(StringDecoder.decode(""), total >= this.minPages ? Boolean.valueOf(forced) : Boolean.valueOf(false));
            pairArr[7] = TuplesKt.to(StringDecoder.decode(""), loadedTypes.toString());
            eventLogger.logEvent(StringDecoder.decode(""), JsonUtilsKt.mapOf(pairArr));
        }
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final String getSelectedName() {
        return this.selectedName;
    }

    public final int getLastIndex() {
        return this.lastIndex;
    }

    public final String getLastName() {
        return this.lastName;
    }

    /**
     * Each description is prefixed by a space, and the whole is wrapped in two StringDecoder
     * pieces for trace logging.
     */
    private final String joinItemNames() {
        String result = StringDecoder.decode("");
        for (AdLoader2 item : this.items) {
            result = result + " " + item.getDescription();
        }
        return result + StringDecoder.decode("");
    }

    /**
     * Builds the key from a sorted copy and leaves items untouched; with two loaders it gives
     * type, slot and price of the first, ITEM_SEPARATOR, then the same three fields of the second.
     */
    public final String buildSortedKey() {
        if (!this.sortEnabled) {
            return null;
        }
        ArrayList sorted = new ArrayList(this.items);
        Collections.sort(sorted);
        int size = sorted.size();
        String result = "";
        for (int i = 0; i < size; i++) {
            AdLoader2 item = (AdLoader2) sorted.get(i);
            String part = item.getAdapter().getTypeName() + FIELD_SEPARATOR + item.getSlotId() + FIELD_SEPARATOR + String.valueOf(item.getPrice());
            result = result + part;
            if (i < sorted.size() - 1) {
                result = result + ITEM_SEPARATOR;
            }
        }
        return result;
    }

    /**
     * Tells a re-check whether it may evaluate now: always when sorting is off, otherwise only
     * once no loader has a load pending.
     */
    private boolean checkCanComplete() {
        if (!this.sortEnabled) {
            return true;
        }
        for (AdLoader2 item : this.items) {
            if (item.isLoadPending()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the first call has effect, recording the chosen index and description and firing
     * onGroupReady; later calls, including those from the trailing loop of fillInOrder, do
     * nothing.
     */
    private final void selectItem(AdLoader2 ais, int i) {
        if (!this.selected) {
            this.selected = true;
            this.selectedIndex = i;
            this.selectedName = ais.getDescription();
            notifyListener();
        }
    }

    /**
     * Overwritten on every call, so after a walk it holds the last filled item recorded.
     */
    private final void recordLast(AdLoader2 ais, int i) {
        this.lastName = ais.getDescription();
        this.lastIndex = i;
    }

    private final void notifyListener() {
        if (AdManager2.traceEnabled) {
            AppLogger.Companion.errorEvent(this.request, StringDecoder.decode("") + joinItemNames() + StringDecoder.decode(""));
        }
        this.listener.onGroupReady(this);
    }

    /**
     * Ends the run and cancels the timeout before passing the forced flag to advanceOrRefresh.
     */
    private final void notifyEmpty(boolean forced) {
        if (AdManager2.traceEnabled) {
            AppLogger.Companion.errorEvent(this.request, StringDecoder.decode("") + joinItemNames() + StringDecoder.decode(""));
        }
        this.running = false;
        this.handler.removeCallbacks(this.timeoutRunnable);
        this.listener.advanceOrRefresh(this, forced);
    }

    /**
     * Ends the run and cancels the timeout before handing the group to setPendingFor.
     */
    private final void notifySuccess(boolean forced) {
        if (AdManager2.traceEnabled) {
            AppLogger.Companion.warnEvent(this.request, StringDecoder.decode("") + joinItemNames() + StringDecoder.decode(""));
        }
        this.running = false;
        this.handler.removeCallbacks(this.timeoutRunnable);
        this.listener.setPendingFor(this, forced);
    }

    /**
     * Leaves running set and the timeout armed, so later callbacks or the timeout can still reach
     * a final outcome.
     */
    private final void notifyPartial(boolean forced) {
        if (AdManager2.traceEnabled) {
            AppLogger.Companion.warnEvent(this.request, StringDecoder.decode("") + joinItemNames() + StringDecoder.decode(""));
        }
        this.listener.pauseGroup(this, forced);
    }

    /**
     * Considers every item regardless of order: each filled one is recorded and added to the
     * total, and an empty active one marks the group as pending. With minPages 2, counts 1 and 1
     * give success; 1 plus an empty active loader gives partial; 0 with nothing active gives
     * empty; 0 with an active loader gives no call.
     */
    private final void loadItems(boolean forced) {
        int total = 0;
        boolean hasPending = false;
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            AdLoader2 item = this.items.get(i);
            if (item.getQueuedCount() > 0) {
                selectItem(item, i);
                recordLast(item, i);
                total += item.getQueuedCount();
            } else if (item.isActive()) {
                hasPending = true;
            }
        }
        if (total >= this.minPages) {
            if (AdManager2.traceEnabled) {
                AppLogger.Companion.infoEvent(this.request, total + StringDecoder.decode(""));
            }
            notifySuccess(forced);
        } else if (!hasPending) {
            notifyEmpty(forced);
        } else if (total > 0) {
            notifyPartial(forced);
        }
    }

    /**
     * Counts pages only from the leading run of items, so a loader still loading holds back those
     * after it. An active item ends the walk with its count added and the group pending, an empty
     * idle item is skipped, and a filled one is recorded and ends the walk once the total reaches
     * minPages. With minPages 2 and items filled 1, empty idle, filled 1, active, the walk stops
     * at index 2 with total 2 and reports success.
     */
    private final void fillInOrder() {
        boolean hasPending = false;
        int total = 0;
        int size = this.items.size();
        int startIndex = 0;
        // Take items in priority order until one is still loading or enough are filled
        while (true) {
            if (startIndex >= size) {
                break;
            }
            AdLoader2 item = this.items.get(startIndex);
            if (item.isActive()) {
                total += item.getQueuedCount();
                hasPending = true;
                break;
            } else if (item.getQueuedCount() <= 0) {
                startIndex++;
            } else {
                selectItem(item, startIndex);
                recordLast(item, startIndex);
                total += item.getQueuedCount();
                if (total >= this.minPages) {
                    break;
                }
                startIndex++;
            }
        }
        // The remaining items, starting with the one that ended the walk, can only set the
        // selection if nothing was selected yet; they never add to the total.
        while (startIndex < size) {
            AdLoader2 item = this.items.get(startIndex);
            if (item.getQueuedCount() > 0) {
                selectItem(item, startIndex);
            }
            startIndex++;
        }
        // Pending with no pages yet produces no callback, so the group keeps waiting.
        if (!hasPending) {
            if (total >= this.minPages) {
                if (AdManager2.traceEnabled) {
                    AppLogger.Companion.infoEvent(this.request, total + StringDecoder.decode(""));
                }
                notifySuccess(false);
                return;
            }
            notifyEmpty(false);
        } else if (total > 0) {
            notifyPartial(false);
        }
    }

    /**
     * Passes null to each loader's dispatchListener, the same call executeRequest uses to register
     * this group, then cancels the timeout and clears running.
     */
    public final void stop() {
        for (AdLoader2 item : this.items) {
            item.dispatchListener((AdLoader2.Listener) null);
        }
        this.handler.removeCallbacks(this.timeoutRunnable);
        this.running = false;
    }

    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Empty holder; the marker argument is ignored and the public constructor only delegates.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Every listener callback, whatever its kind, only posts the same re-check through
     * scheduleRefresh.
     */
    @Override
    public void onSuccess() {
        scheduleRefresh();
    }

    @Override
    public void onLoadStart() {
        scheduleRefresh();
    }

    @Override
    public void onStale() {
        scheduleRefresh();
    }

    @Override
    public void onLoadEnd() {
        scheduleRefresh();
    }

    @Override
    public void onReady() {
        scheduleRefresh();
    }

    /**
     * Posts a forced evaluation that turns cache mode off and clears complete; unlike
     * scheduleRefresh it does not test running, re-sort or wait for pending loads.
     */
    public final void resetAndReload() {
        this.handler.post(new Runnable() {
            public final void run() {
                AdGroup.this.cacheEnabled = false;
                AdGroup.this.setComplete(false);
                if (AdManager2.traceEnabled) {
                    AppLogger.Companion.warnEvent(AdGroup.this.getRequest(), AdGroup.access$joinItemNames(AdGroup.this) + StringDecoder.decode(""));
                }
                AdGroup.access$loadItems(AdGroup.this, true);
            }
        });
    }

    /**
     * Posting defers the check to the main looper, so each callback queues its own pass. A pass is
     * skipped when the group is not running, or when sorting is on and a loader is still pending
     * before the timeout; otherwise items are re-sorted and replaced, then cache mode before the
     * timeout fills in order and every other case uses loadItems.
     */
    private final void scheduleRefresh() {
        this.handler.post(new Runnable() {
            public final void run() {
                if (!AdGroup.this.isRunning()) {
                    return;
                }
                if (AdGroup.access$getLoaded$p(AdGroup.this) || AdGroup.access$checkCanComplete(AdGroup.this)) {
                    ArrayList sorted = new ArrayList(AdGroup.this.getItems());
                    Collections.sort(sorted);
                    AdGroup.this.setItems(new CopyOnWriteArrayList(sorted));
                    if (AdGroup.access$getCacheEnabled$p(AdGroup.this) && !AdGroup.access$getLoaded$p(AdGroup.this)) {
                        AdGroup.access$fillInOrder(AdGroup.this);
                    } else {
                        AdGroup.access$loadItems(AdGroup.this, false);
                    }
                }
            }
        });
    }

    /**
     * Has effect only when not already running. Loaders whose adapter cannot work, that carry a
     * tracking id, or that are disabled while requireEnabled is set are skipped; each other one
     * gets this group as listener and is started. If at least one started, a fresh timeout is
     * armed for timeoutSeconds, so 5 means 5000 ms; otherwise the group stops and calls
     * advanceOrRefresh without forcing.
     */
    public void executeRequest(Context context, boolean requireEnabled, AdTrigger trigger, Map<String, ? extends Object> util) {
        if (!this.running) {
            this.running = true;
            this.started = true;
            int executed = 0;
            for (AdLoader2 item : this.items) {
                if (!item.getAdapter().canWork()) {
                    continue;
                }
                String trackingId = item.getTrackingId();
                if (trackingId != null) {
                    if (AdManager2.traceEnabled) {
                        AppLogger.Companion.warnEvent(this.request, item.getDescription() + StringDecoder.decode("") + trackingId);
                    }
                } else if (requireEnabled && !item.isEnabled()) {
                    if (AdManager2.traceEnabled) {
                        AppLogger.Companion.warnEvent(this.request, item.getDescription() + StringDecoder.decode(""));
                    }
                } else {
                    executed++;
                    item.dispatchListener(this);
                    item.executeRequest(context, trigger, requireEnabled, util);
                }
            }
            this.handler.removeCallbacks(this.timeoutRunnable);
            if (executed > 0) {
                this.handler.postDelayed(this.timeoutRunnable, this.timeoutSeconds * 1000L);
                return;
            }
            this.running = false;
            this.listener.advanceOrRefresh(this, false);
        }
    }

    /**
     * Scans in list order. In cache mode before the timeout, an active loader with nothing queued
     * that comes before any filled one logs a requesting status and returns false; the first
     * filled loader is recorded as last, logs success and returns true. No filled loader returns
     * false with nothing logged.
     */
    public final boolean loadFromCache() {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            AdLoader2 item = this.items.get(i);
            if (item.isActive() && item.getQueuedCount() == 0 && this.cacheEnabled && !this.loaded) {
                AdCacheLog.Companion.logCacheStatus(this.request.getIndex(), AdCacheLog.CacheStatus.CACHE_STATUS_REQUESTING);
                return false;
            } else if (item.getQueuedCount() > 0) {
                recordLast(item, i);
                AdCacheLog.Companion.logCacheStatus(this.request.getIndex(), AdCacheLog.CacheStatus.CACHE_STATUS_SUCCESS);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the peekAd result of the first loader holding pages, only when loadFromCache allows
     * it, and null otherwise.
     */
    public final BaseAdPresenter takeNextPage() {
        if (loadFromCache()) {
            return (BaseAdPresenter) SequencesKt.firstOrNull(SequencesKt.map(SequencesKt.filter(CollectionUtils.asSequence(this.items), HasPagesPredicate.INSTANCE), PageExtractor.INSTANCE));
        }
        return null;
    }

    /**
     * Sums queued pages in list order; in cache mode before the timeout the sum stops after the
     * first active loader, whose own count is still included, so items with 2, active with 1, and
     * 3 give 3.
     */
    public final int countLoadedPages() {
        int total = 0;
        for (AdLoader2 item : this.items) {
            total += item.getQueuedCount();
            if (item.isActive() && this.cacheEnabled && !this.loaded) {
                break;
            }
        }
        return total;
    }

    /**
     * The first pass decides whether count pages can be served without waiting: in cache mode
     * before the timeout, an active empty loader met before the running sum reaches count makes
     * the method return an empty list. Items with nothing queued are skipped either way.
     */
    public final List<BaseAdPresenter> loadPages(Context context, int count, AdConfigRegistry registry, RecentKeyTracker filter) {
        List<BaseAdPresenter> result = new ArrayList<>();
        boolean complete = true;
        int accumulated = 0;
        for (AdLoader2 item : this.items) {
            if (item.isActive() && item.getQueuedCount() == 0 && this.cacheEnabled && !this.loaded) {
                complete = false;
                break;
            } else if (item.getQueuedCount() <= 0) {
                continue;
            } else {
                accumulated += item.getQueuedCount();
                if (AdManager2.traceEnabled) {
                    AppLogger.Companion.infoEvent(this.request, StringDecoder.decode("") + count + StringDecoder.decode("") + item.getDescription());
                }
                if (accumulated >= count) {
                    break;
                }
            }
        }
        // The second pass polls filled loaders in order, asking each only for the pages still
        // missing, and tags each returned ad with the registry config, the item count, its loader
        // index and the loader description, stopping once count is reached.
        if (complete) {
            int size = this.items.size();
            for (int index = 0; index < size; index++) {
                AdLoader2 item = this.items.get(index);
                if (item.getQueuedCount() > 0) {
                    List<BaseAdPresenter> polled = item.pollAds(context, count - result.size(), filter);
                    for (BaseAdPresenter ad : polled) {
                        registry.applyConfig(item, ad);
                        ad.setShownCount(size);
                        ad.setPageIndex(index);
                        ad.setPlacement(item.getDescription());
                    }
                    result.addAll(polled);
                }
                if (result.size() >= count) {
                    break;
                }
            }
        }
        return result;
    }
}
