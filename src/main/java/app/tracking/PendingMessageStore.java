/*
 * Spreads push-status deliveries over a random delay. Each delayed task is kept in a concurrent
 * in-memory set and also written as JSON to SharedPreferences, so load() can restore it after a
 * restart. flush() delivers entries whose due time has passed, and drops their stored keys on a
 * single I/O thread. When no preferences file is chosen, the store passes every task straight to
 * the dispatcher. load() must run before flush() does anything.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Delays (spreads out) the delivery of push status events by a random delay.
 * Single instance is guaranteed. Delayed events are saved to storage and
 * delivered once their scheduled time has passed.
 */
public class PendingMessageStore {

    private static final String prefsName = StringDecoder.decode("");
    private static final String cacheKey = StringDecoder.decode("");
    private static final String logTag = PendingMessageStore.class.getSimpleName();
    /**
     * One day; entries due more than this far ahead are treated as stale.
     */
    private static final long expiryMillis = TimeUnit.DAYS.toMillis(1);

    /**
     * Set only at the end of load(); until then flush() returns without work.
     */
    private volatile boolean loaded = false;
    /**
     * Guards flush() against overlapping runs; it is cleared on each early return or after the
     * stored keys are removed.
     */
    private volatile boolean flushing = false;
    private CopyOnWriteArraySet<PlanEntry> pendingEntries = new CopyOnWriteArraySet<>();

    /**
     * Stays null in a non-main process whose name lacks the decoded marker; each public method
     * then bypasses storage.
     */
    private SharedPreferences prefs;
    private JsonSerializer jsonParser;
    /**
     * A single thread, so preference writes and removals run in submission order.
     */
    private ExecutorService ioExecutor;


    private PendingMessageStore() {
        // The main process uses a fixed preferences name; other processes derive the name from the
        // part of the process name after the decoded separator.
        if (ProcessUtils.isMainProcess(ContextHolder.getContext())) {
            prefs = ContextHolder.getContext().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        } else {
            String processName = ProcessUtils.getProcessName(ContextHolder.getContext());
            if (processName.contains(StringDecoder.decode(""))) {
                String s1 = processName.split(StringDecoder.decode(""))[1];
                prefs = ContextHolder.getContext().getSharedPreferences(s1 + StringDecoder.decode("") + StringDecoder.decode(""), Context.MODE_PRIVATE);
            }
        }
        jsonParser = new JsonSerializer();
        ioExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(StringDecoder.decode("")));
    }

    public static PendingMessageStore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is built when getInstance() first touches InstanceHolder, and
     * class initialization keeps it single.
     */
    static class InstanceHolder {
        private static PendingMessageStore instance = new PendingMessageStore();
    }

    public void load() {

        if (prefs==null){
        return;
        }
        Logger9.logDebug(logTag, StringDecoder.decode(""));

        // Scans every stored value: entries that are not strings, fail to parse, or are not
        // complete are skipped without deleting their keys.
        Map<String, ?> data = prefs.getAll();
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            if (!(entry.getValue() instanceof String)) {
                continue;
            }
            PlanEntry planEntry;
            try {
                planEntry = jsonParser.fromJson((String) entry.getValue(), PlanEntry.class);
            } catch (Exception e) {
                planEntry = null;
            }
            if (planEntry != null && planEntry.isComplete()) {
                pendingEntries.add(planEntry);
            }
        }
        loaded = true;

        Logger9.logDebug(logTag, StringDecoder.decode("") + pendingEntries.size());
    }

    public void enqueue(final PushTask task) {
        if (prefs==null){
            // Without storage there is no delay or persistence; the task is submitted immediately.
            EventDispatcher3.getInstance().submit(new PushStatusTask(task));
        }else {
            long aheadOfTime = randomDelay();
            // Math.round can yield 0, for example when the random factor is below 0.5 / max, so
            // such tasks skip the delay.
            if (aheadOfTime <= 0) {
                // no delay: deliver right away
                EventDispatcher3.getInstance().submit(new PushStatusTask(task));
            } else {

                Logger9.logDebug(logTag, StringDecoder.decode("") + aheadOfTime / 1000);

                // The due time is now plus the delay; with a 300000 ms delay the entry becomes due
                // five minutes later.
                final PlanEntry entry = new PlanEntry(System.currentTimeMillis() + aheadOfTime, task);
                pendingEntries.add(entry);

                // Persisted under the task's own key, so re-enqueuing a task with the same key
                // overwrites its stored entry.
                ioExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(task.buildKey(), jsonParser.toJson(entry)).commit();
                    }
                });
            }

        }
    }

    //检测待消费队列中的数据，如果消费时机已到，则取出交给处理器处理
    public void flush() {
        if (prefs==null){
            return;
        }

        if (!loaded) {
            return;
        }
        if (flushing) {
            return;
        }
        flushing = true;

        final ArrayList<PlanEntry> stale = new ArrayList<>();
        final ArrayList<String> keys = new ArrayList<>();

        for (PlanEntry entry : pendingEntries) {
            // Collects due entries together with their storage keys in one pass.
            if (!isStale(entry)) {
                continue;
            }
            stale.add(entry);
            keys.add(entry.getData().buildKey());
        }

        if (stale.size() == 0) {

            flushing = false;
            return;
        }

        // With no network, due entries stay queued for a later flush().
        if (!NetworkUtils2.isConnected()) {

            flushing = false;
            return;
        }

        Logger9.logDebug(logTag, StringDecoder.decode("") + stale.size());

        // do not process more than once
        pendingEntries.removeAll(stale);

        for (PlanEntry entry : stale) {
            EventDispatcher3.getInstance().submit(new PushStatusTask(entry.getData()));
        }

        ioExecutor.execute(new Runnable() {
            @Override
            public void run() {

                SharedPreferences.Editor edit = prefs.edit();

                for (String key : keys) {
                    edit.remove(key);
                }
                edit.commit();

                flushing = false;
            }
        });

    }

    /**
     * Uniform over 0 to the maximum; with 20 minutes (1200000 ms) and a random value of 0.25, the
     * delay is 300000 ms.
     */
    private static long randomDelay() {
        return Math.round(Math.random() * maxDelayMillis());
    }

    private static long maxDelayMillis() {
        try {
            // The config value is in minutes and defaults to "20". A non-numeric value, or any
            // other exception, falls back to 20 minutes.
            long minutes = Long.parseLong(Config.getStorage().getOrDefault(StringDecoder.decode(""), String.valueOf(20)));
            return TimeUnit.MINUTES.toMillis(minutes);
        } catch (Exception e) {
            return TimeUnit.MINUTES.toMillis(20);
        }
    }

    private boolean isStale(PlanEntry entry) {
        long currentTime = System.currentTimeMillis();

        // getPlanId() is compared with the clock as the due time. An entry is stale once its due
        // time has passed, or when it is more than one day ahead (for example, due in 25 hours).
        return entry.getPlanId() < currentTime || (entry.getPlanId() - currentTime) > expiryMillis;
    }
}
