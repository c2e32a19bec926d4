/*
 * Tracks ad config ids whose cached entry has no name and works through them in small batches. One
 * receiver, registered in the constructor for five intent filters, reacts to broadcasts by
 * rescheduling refreshRunnable on the main thread after a delay. refresh then refills the pending
 * set from the loader's cache, applies the refreshIntervalMs throttle, and either runs loadBatch
 * inline or hands it to a single-thread executor. The pending set and lastRefreshTime are shared
 * between the main thread and that executor.
 */
package app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles background loading of ad configurations.
 */
public final class AdRefreshManager {

    private static final String TAG = AdRefreshManager.class.getSimpleName();
    /**
     * One worker thread, so refresh tasks queued here run one after another rather than in
     * parallel.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Minimum interval between refresh attempts in milliseconds.
     */
    private static long refreshIntervalMs = 2 * 60_000L; // 2 minutes
    /**
     * Maximum number of identifiers queried at once.
     */
    private static int batchSize = 2;
    /**
     * Continues with the next batch even if the current one still has unnamed entries.
     */
    private static boolean retryOnEmpty = false;
    /**
     * Runs synchronously instead of via {@link AsyncTask}.
     */
    private static boolean runSync = false;

    private final Context appContext;
    private final AdConfigLoader adRepository;
    /**
     * Set at construction, so any refresh within the first refreshIntervalMs (120000 ms by
     * default) after creation returns early.
     */
    private long lastRefreshTime;
    /**
     * Copy-on-write so loadBatch can iterate a snapshot on the executor thread while refresh adds
     * ids from the main thread; as a set it drops duplicate ids.
     */
    private final CopyOnWriteArraySet<Integer> pendingIds;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the last batch taken by loadBatch; slots past the ids actually taken stay null, e.g.
     * one pending id with batchSize 2 gives [id, null].
     */
    public Integer[] currentBatch;

    @SuppressWarnings("unused")
    private String currentAction;

    public AdRefreshManager(Context context, AdConfigLoader adRepository) {
        this.adRepository = adRepository;
        this.lastRefreshTime = System.currentTimeMillis();
        this.pendingIds = new CopyOnWriteArraySet<>();
        // The receivers are registered against the application context, not the caller's context.
        this.appContext = context.getApplicationContext();
        registerReceivers();
    }

    /**
     * A single Runnable instance lets removeCallbacks cancel an already posted refresh before a
     * new one is scheduled.
     */
    private final Runnable refreshRunnable = this::refresh;

    public Runnable getRefreshRunnable() {
        return refreshRunnable;
    }

    public void setCurrentAction(String currentAction) {
        this.currentAction = currentAction;
    }

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context c, Intent i) {
            final String action = i.getAction();
            if (AdManager2.traceEnabled) AppLogger.instance.infoWithTag(TAG, StringDecoder.decode("") + action);
            currentAction = action;
            if (action == null) {
                return;
            }
            if (action.equals(StringDecoder.decode(""))
                    || action.equals(StringDecoder.decode(""))) {
                // Only an int extra equal to 3 schedules a refresh; a missing extra reads as 4 and
                // is ignored.
                if (i.getIntExtra(StringDecoder.decode(""), 4) == 3) {
                    // Removing first keeps at most one refresh queued, so repeated broadcasts push
                    // the refresh later instead of stacking runs.
                    mainHandler.removeCallbacks(refreshRunnable);
                    mainHandler.postDelayed(refreshRunnable, 10_000);
                }
            } else if (action.equals(StringDecoder.decode(""))) {
                mainHandler.removeCallbacks(refreshRunnable);
                mainHandler.postDelayed(refreshRunnable, 500);
            } else if (action.equals(StringDecoder.decode(""))) {
                // A missing extra counts as false, so the refresh is scheduled unless the flag is
                // present and true.
                boolean disconnected = i.getBooleanExtra(StringDecoder.decode(""), false);
                if (!disconnected) {
                    mainHandler.removeCallbacks(refreshRunnable);
                    mainHandler.postDelayed(refreshRunnable, 10_000);
                }
            } else if (action.equals(StringDecoder.decode(""))) {
                mainHandler.removeCallbacks(refreshRunnable);
                mainHandler.postDelayed(refreshRunnable, 5_000);
            }
        }
    };

    private void registerReceivers() {
        // The same receiver serves every filter; onReceive tells them apart by action.
        appContext.registerReceiver(actionReceiver,
                new IntentFilter(StringDecoder.decode("")));
        appContext.registerReceiver(actionReceiver,
                new IntentFilter(StringDecoder.decode("")));
        appContext.registerReceiver(actionReceiver,
                new IntentFilter(StringDecoder.decode("")));
        appContext.registerReceiver(actionReceiver,
                new IntentFilter(StringDecoder.decode("")));
        appContext.registerReceiver(actionReceiver,
                new IntentFilter(StringDecoder.decode("")));
    }

    /* --------------------------------------------------------------- */
    /* Refresh helpers                                                 */
    /* --------------------------------------------------------------- */
    public void refresh() {
        // New ids are collected only after the previous round is drained, from cache entries whose
        // config or name is null.
        if (pendingIds.isEmpty()) {
            var cache = adRepository.getEntryCache();
            if (AdManager2.traceEnabled) {
                AppLogger.instance.infoWithTag(TAG, StringDecoder.decode("") + cache);
            }
            if (cache.isEmpty()) {
                return;
            }

            for (var entry : cache.entrySet()) {
                int id = entry.getKey();
                ConfigResponse cfg = entry.getValue();
                if (cfg == null || cfg.getName() == null) pendingIds.add(id);
            }
        }

        // With the 120000 ms default, a call 90000 ms after the last run returns here and leaves
        // any collected ids pending for a later call.
        if (System.currentTimeMillis() - lastRefreshTime < refreshIntervalMs) {
            if (AdManager2.traceEnabled)
                AppLogger.instance.infoWithTag(TAG, StringDecoder.decode(""));
            return;
        }

        if (pendingIds.isEmpty()) {
            if (AdManager2.traceEnabled)
                AppLogger.instance.infoWithTag(TAG, StringDecoder.decode(""));
            return;
        }

        // The timestamp is taken before the batch work starts, so the interval counts from the
        // start of each run.
        lastRefreshTime = System.currentTimeMillis();
        if (runSync) {
            loadBatch();
        } else {
            new RefreshTask().executeOnExecutor(executor);
        }
    }

    public boolean loadBatch() {
        var batchArr = new Integer[batchSize];

        var it = pendingIds.iterator(); int c=0;
        var tempList = new ArrayList<Integer>();
        while (it.hasNext() && c < batchSize) {
            var id = it.next();
            batchArr[c++] = id;
            tempList.add(id);
        }
        // Ids are removed after the loop, so the loop reads one snapshot; they are not re-added
        // here, whatever the name check below finds.
        if (!tempList.isEmpty()) tempList.forEach(pendingIds::remove);
        currentBatch = batchArr;
        if (AdManager2.traceEnabled) {
            AppLogger.instance.infoWithTag(TAG, StringDecoder.decode("") + Arrays.toString(currentBatch));
            AppLogger.instance.infoWithTag(TAG, StringDecoder.decode("") + pendingIds);
        }

        boolean anyNull = false;
        // Null slots from a short batch are skipped.
        for (Integer id : currentBatch) {
            if (id == null) {
                continue;
            }
            ConfigResponse cr = adRepository.getCachedEntry(id);
            if (cr.getName() == null) anyNull = true;
        }
        // Stops when the batch had an unnamed entry and retryOnEmpty is false, or when nothing is
        // pending; otherwise it recurses on the next batch. Example: pending {1,2,3}, batchSize 2,
        // batch [1,2] leaves {3}; if entry 1 has no name it returns true with 3 still pending,
        // else it recurses on [3, null] and returns whether entry 3 lacks a name.
        return (anyNull && !retryOnEmpty) || pendingIds.isEmpty() ? anyNull : loadBatch();
    }

    private class RefreshTask extends AsyncTask<Object, Void, String> {
        @Override
        protected String doInBackground(Object[] objects) {
            return runRefresh(objects);
        }

        protected String runRefresh(Object... params) {
            // The result of loadBatch is discarded; the task yields null.
            loadBatch();
            return null;
        }
    }
}
