/*
 * Keeps local tag and task state in step with a server, doing all network work on its own
 * HandlerThread. start() must run before any sync message is handled, because both sync paths use
 * apiClient, which start() creates. updateTokens(), update() and scheduleSync() only queue
 * messages: type 0 or 2 runs fullSync then incrementalSync, and type 1 runs incrementalSync alone.
 * Each result handler diffs the reply against localStates under synchronized(this), stores any
 * changes, reloads every map from tokenStore and then calls callback.onChanged(). The initialSync
 * flag gates all handler work; updateSyncFlag sets or clears it from each reply code and stores a
 * timestamp to match.
 */
package app.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fenreto.p.TrustMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PushController {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Null until start(); every sync path dereferences it.
     */
    private AdRequestHolder apiClient;

    private TaskRepository tokenStore;

    private CacheStore syncStore;

    private Handler handler;

    /**
     * Tag to record map, replaced whole by loadState(); buildConfig and both result handlers read
     * it only inside synchronized(this).
     */
    private HashMap<String, CacheRecord2> localStates;
    private HashMap<String, String> aliasMap;
    /**
     * Tokens already seen; applyTokens adds each new one here before storing the batch.
     */
    private HashSet<String> knownTokens;

    private HandlerThread handlerThread;



    private Context context;
    private boolean ready;
    private Callback2 callback;


    /**
     * The list passed to start(); each full sync applies it again with incremental set to false.
     */
    private ArrayList<String> tokenList;

    /**
     * While false, handleMessage drops every message, so no request is sent.
     */
    private boolean initialSync = true;

    /* ------------------ initialize ------------------ */
    public PushController(Context context, Callback2 callback) {
        this.context = context;
        this.callback = callback;

        localStates = new HashMap<>();
        knownTokens = new HashSet<>();

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(this.context);
        tokenStore = new TaskRepository(this.context, dbHelper);
        syncStore = new CacheStore(this.context, dbHelper);

        /* thread */
        handlerThread = new HandlerThread(StringDecoder.decode(""));
        // The thread must be started before getLooper() is called, or the looper would not exist
        // yet.
        handlerThread.start();

        long lastSyncTime = PushPrefs.getInstance().getLong(StringDecoder.decode(""), 0L);
        // A stored time of 0 means none was saved, so syncing stays on. Example: a time saved one
        // day ago is under the 3-day window, so initialSync starts false. updateSyncFlag, the only
        // code that sets it back to true, runs only inside a sync, so this instance then handles
        // no messages.
        if (lastSyncTime != 0L && (System.currentTimeMillis() - lastSyncTime) < TimeUnit.DAYS.toMillis(3)) {
            initialSync = false;
        }

        this.handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (!initialSync) {
                    return;
                }

                try {
                    /* dispatch for types of tasks */
                    switch (msg.what) {
                        // Cases 0 and 2 do the same work; only the queued message type differs.
                        case 0:
                            fullSync();
                            incrementalSync();
                            break;
                        case 1:
                            incrementalSync();
                            break;
                        case 2:
                            fullSync();
                            incrementalSync();
                            break;
                        default:
                            break;
                    }
                } catch (RuntimeException e) {
                    Logger8.logException(e);
                }

                super.handleMessage(msg);
            }
        };

        /* Metrics */
        AnalyticsReporter.init();
        // Stays false until start() has built the API client.
        ready = false;
    }

    public interface Callback2 {
        void onChanged();
    }

    private void fullSync() {

        ApiResult result = apiClient.buildRequest();
        // The boolean result is ignored; the full sync goes on to apply tokenList and read the
        // reply code either way.
        handleApiResult(result);
        Logger8.logDebug(TAG, StringDecoder.decode(""), tokenList);

        // updateTokens returns at once if tokenList is null or empty; otherwise it queues another
        // incremental sync.
        updateTokens(tokenList, false);
        updateSyncFlag((TimedTask) result);

        AnalyticsReporter.logResult(result);
    }

    private void incrementalSync() {
       ItemList3 configs = buildConfig();

        // With no pending items no request is sent, and the sync flag and metrics are left
        // untouched.
        if (configs.items.size() == 0) {
            Logger8.logInfo(TAG,  StringDecoder.decode(""));
            return;
        }

        TaskRecord session = apiClient.buildRequestWith(configs);
        handleSessionResult(session);
        updateSyncFlag((TimedTask) session);
        AnalyticsReporter.logResult(session);
    }

    /* ------------------ Public APIs ------------------ */
    public void start(String url, String token, String aid, TrustMeta secret, ArrayList<String> tokens) {
        Logger8.logWarn(TAG, StringDecoder.decode(""), url, token);

        RequestFactory client = new RequestFactory(context, secret);
        apiClient = new AdRequestHolder(context, client, url, token, aid);
        // Loads stored state before tokens are taken, so later diffs compare against what is on
        // disk.
        loadState();
        this.tokenList = tokens;
        ready = true;
    }

    /**
     * Load local data.
     */
    private void loadState() {
        // All three fields are replaced with new objects from the repository, dropping any
        // in-memory changes that were not stored.
        localStates = tokenStore.loadTasks();
        aliasMap = tokenStore.loadValues();
        knownTokens = tokenStore.loadNames();
    }

    /* ------------------ Public APIs ------------------ */

    public boolean isReady() {
        return ready;
    }

    public void updateTokens(ArrayList<String> tokens, boolean incremental) {
        // A null or empty list changes nothing and queues no sync.
        if (tokens == null || tokens.size() == 0) return;

        applyTokens(tokens, incremental);

        // When incremental is true, applyTokens has already queued one incremental sync, so two
        // are queued.
        requestIncrementalSync();
    }

    public void update(String aid, String alias) {
        apiClient.setValue(aid, alias);
        requestFullSync();
    }


    private void applyTokens(ArrayList<String> tokens, boolean incremental) {
        synchronized (this) {
            // Works out status changes for the given tokens from the current local states and
            // known tokens.
            HashMap<String, TagStatus> updates = new TaskSelector(localStates, knownTokens)
                    .selectTasks(tokens);
            Logger8.logInfo(TAG, StringDecoder.decode(""), tokens.toString(), updates.toString());

            ArrayList<String> newKnownTokens = new ArrayList<>();

            // The set check means duplicates count once. Example: tokens [a, b, a] with known {a}
            // gives newKnownTokens [b].
            for (String tag : tokens) {
                if (!knownTokens.contains(tag)) {
                    newKnownTokens.add(tag);
                    knownTokens.add(tag);
                }
            }

            if (newKnownTokens.size() > 0
                    || updates.size() > 0) {
                // The whole token list is stored, not only the new ones, along with the status
                // updates.
                syncStore.saveKeysAndRecords(tokens, updates);
            }

            if (updates.size() > 0) {
                // Reload so the in-memory maps match what was just stored.
                loadState();

                if (callback != null) {
                    callback.onChanged();
                }
            }

            if (incremental) {
                loadState();
                requestIncrementalSync();
            }
        }
    }

    private boolean handleApiResult(ApiResult result) {
        // A non-200 reply returns false and leaves local state untouched.
        if (result.httpStatus != 200) {
            Logger8.logWarn(
                    TAG,
                    StringDecoder.decode(""),
                    result.httpStatus
            );

            return false;
        }

        /* a code of 2000 means success */
        if (result.code != 2000) {
            Logger8.logWarn(
                    TAG,
                    StringDecoder.decode(""),
                    result.code
            );

            return false;
        }

        synchronized (this) {
            ItemDiffer syncer = new ItemDiffer(localStates);
            // Item changes come from diffing the reply items against localStates; alias changes
            // come from the reply headers against aliasMap.
            HashMap<String, TagStatus> updates = syncer.diff(result.items);

            MapDiffer aliasSyncer = new MapDiffer(result.headers, aliasMap);
            HashMap<String, PushRecord> aliasChanges = aliasSyncer.diff();

            Logger8.logInfo(TAG, StringDecoder.decode(""),
                    result.toString(), updates.toString());

            if (updates.size() > 0 || aliasChanges.size() > 0) {
                syncStore.persistWithActions(updates, aliasChanges);

                loadState();

                if (callback != null) {
                    callback.onChanged();
                }
            }

            // Reports only item updates, so a reply that changed only aliases returns false even
            // though it was stored.
            return updates.size() > 0;
        }
    }

    private void handleSessionResult(TaskRecord session) {
        if (session.httpStatus != 200) {
            Logger8.logWarn(
                    TAG,
                    StringDecoder.decode(""),
                    session.httpStatus
            );

            return;
        }

        /* a code of 2000 means success */
        if (session.code != 2000) {
            Logger8.logWarn(
                    TAG,
                    StringDecoder.decode(""),
                    session.code
            );

            return;
        }

        synchronized (this) {
            PendingStateResolver syncer = new PendingStateResolver(localStates);
            // Resolves the reply items against the pending local states; only the resulting
            // updates are stored.
            HashMap<String, TagStatus> updates = syncer.resolveStates(session.items);

            Logger8.logInfo(TAG, StringDecoder.decode(""),
                    session.toString(), updates.toString());

            if (updates.size() > 0) {
                syncStore.persist(updates);

                loadState();

                if (callback != null) {
                    callback.onChanged();
                }
            }
        }
    }

    private ItemList3 buildConfig() {
        ItemList3 configs = new ItemList3();

        synchronized (this) {
            for (String tag : localStates.keySet()) {
                CacheRecord2 state = localStates.get(tag);

                // Only records of type 2 or 4 are sent. Type 4 becomes action 1 with no elapsed
                // time; type 2 becomes action 0 and carries its timestamp. Example: one type-2 and
                // one type-4 record give two items, with actions 0 and 1.
                if (state.type != 2 && state.type != 4) {
                    continue;
                }

                int action = 0;
                if (state.type == 4) {
                    action = 1;
                }

                RequestState2 item = new RequestState2(tag, state.flags, action);

                if (action == 0) {
                    item.elapsedMillis = state.timestamp;
                }

                configs.items.add(item);
            }
        }

        return configs;
    }

    private void updateSyncFlag(TimedTask task) {
        PushPrefs prefs = PushPrefs.getInstance();
        // Code 4701 or 4702 stores the current time and turns syncing off; any other code stores 0
        // and turns it back on. Each branch writes only when the flag actually changes.
        if (task.code == 4701
                || task.code == 4702
                ) {
            if (initialSync) {
                prefs.putLong(StringDecoder.decode(""), System.currentTimeMillis());
                initialSync = false;
            }
        } else {
            if (!initialSync) {
                prefs.putLong(StringDecoder.decode(""), 0L);
                initialSync = true;
            }
        }
    }

    public void scheduleDelayedCheck() {
        final long startTime = System.currentTimeMillis();
        // nextInt(300) gives 0 to 299 seconds.
        int seconds = new Random().nextInt(300); // 0~300s
        final long delayMillis = TimeUnit.SECONDS.toMillis(seconds);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PushPrefs prefs = PushPrefs.getInstance();
                long lastTime = prefs.getLong(StringDecoder.decode(""), 0L);
                // How long the runnable actually waited after scheduling, compared with the
                // planned delay.
                long extraSpentMillis = System.currentTimeMillis() - startTime;
                long delayedMillis = System.currentTimeMillis() - lastTime;
                String error = StringDecoder.decode("");
                long maxMillis = delayMillis * 3L;
                boolean shouldCancel = true;
                /* allow 3 times longer  */
                if (extraSpentMillis > maxMillis) {
                    // A stored time of 0 makes this difference huge, so the alarm is cancelled.
                    if ((System.currentTimeMillis() - lastTime) < TimeUnit.HOURS.toMillis(2)) {
                        shouldCancel = false;
                        error = StringDecoder.decode("");
                    } else {
                        error = StringDecoder.decode("");
                    }
                }

                if (shouldCancel) AlarmScheduler3.cancelAlarm(context);

                AnalyticsReporter.logTiming(error, extraSpentMillis, delayMillis, delayedMillis);
            }
        }, delayMillis);

        // -1 marks the spent and delayed times, which are not known until the runnable runs.
        AnalyticsReporter.logTiming(StringDecoder.decode(""), -1, delayMillis, -1);
    }

    public void scheduleSync() {
        // Messages are handled in order. Type 2 already ends with an incremental sync, so the type
        // 1 message that follows runs a second one.
        Message msg = handler.obtainMessage(2);
        handler.sendMessage(msg);

        msg = handler.obtainMessage(1);
        handler.sendMessage(msg);
    }

    private void requestFullSync() {
        // Type 0 is handled the same as type 2: a full sync, then an incremental sync.
        Message msg = handler.obtainMessage(0);
        handler.sendMessage(msg);
    }

    private void requestIncrementalSync() {
        Message msg = handler.obtainMessage(1);
        handler.sendMessage(msg);
    }

}
