/*
 * Accumulates per-ad statistics as JSON objects and later sends them in one batch. track(ad)
 * returns an EventBuilder whose with* calls reach trackLong, incrementLong or trackString. Those
 * methods find or create the ad's StatsEntry in a size-capped cache while holding lock. commit()
 * serializes every cached entry on the task executor and stores the strings under
 * SettingKey.SET_KEY_3. flushStats takes and removes that stored set, parses it back into a JSON
 * array and posts it through postStats, and the prefFlag240 setting gates recording, committing
 * and flushing alike.
 */
package app.tracking;

import com.applovin.impl.sdk.AppLovinAdBase;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdStatsStore {

    private final SdkController sdk;
    private final SdkLogger logger;
    /**
     * Single monitor guarding entryCache; tracking, the commit snapshot and clear all synchronize
     * on it, and nesting through getOrCreateEntry works because Java monitors are reentrant.
     */
    private final Object lock = new Object();

    /**
     * Entries are keyed by the ad's primary key and stay after commit and flush, so counters keep
     * growing across batches until clear() or eviction removes them.
     */
    private final EntryCache entryCache = new EntryCache();

    public AdStatsStore(SdkController sdk) {
        if (sdk == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.sdk = sdk;
        this.logger = sdk.getLogTrace();
    }

    /**
     * Returns the existing entry or creates one seeded with the key, the creation time and any
     * non-empty secondary keys; a new put may evict the oldest entry once the cache exceeds its
     * limit.
     */
    private StatsEntry getOrCreateEntry(AppLovinAdBase ad) {
        synchronized (lock) {
            String key = ad.getPrimaryKey();
            StatsEntry entry = entryCache.get(key);
            if (entry == null) {
                entry = new StatsEntry(key, ad.getSecondaryKey1(), ad.getSecondaryKey2(), sdk);
                entryCache.put(key, entry);
            }
            return entry;
        }
    }

    /**
     * Unlike trackLong this overwrites the field, because putLong stores amount as is:
     * withLong(pair, 7) after two withZone calls leaves the field at 7, not 9.
     */
    private void incrementLong(TokenPair pair, long amount, AppLovinAdBase ad) {
        // Arguments are checked before the prefFlag240 test, so a null ad or pair throws
        // IllegalArgumentException even when tracking is off.
        if (ad == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (pair == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (!sdk.getSetting(ConfigKey.prefFlag240)) {
            return;
        }
        synchronized (lock) {
            // prefFlag244 chooses which half of the TokenPair names the JSON field: the value when
            // set, otherwise the key.
            String field = sdk.getSetting(ConfigKey.prefFlag244)
                    ? pair.getValue()
                    : pair.getKey();
            getOrCreateEntry(ad).putLong(field, amount);
        }
    }

    private String generateSessionId() {
        return RequestUtils.getAdParam(StringDecoder.decode(""), sdk);
    }

    /**
     * Runs on the executor so serialization stays off the caller's thread; the snapshot holds
     * every cached entry, not only those changed since the last commit.
     */
    private void submitStatsAsync() {
        if (!sdk.getSetting(ConfigKey.prefFlag240)) {
            return;
        }
        sdk.getTaskQueue().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HashSet<String> set;
                synchronized (lock) {
                    set = new HashSet<String>(entryCache.size());
                    for (StatsEntry entry : entryCache.values()) {
                        try {
                            // An OutOfMemoryError while serializing is logged and triggers
                            // clear(), which drops all cached statistics.
                            set.add(entry.toJsonString());
                        } catch (OutOfMemoryError oom) {
                            logger.printErrorWithCause(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("") + entry + StringDecoder.decode(""),
                                    oom
                            );
                            clear();
                        }
                    }
                }
                // Written after the lock is released; flushStats later reads and removes this key.
                sdk.setSetting(SettingKey.SET_KEY_3, set);
            }
        });
    }

    /**
     * Despite the name, the result comes from RequestUtils.buildPrefixedUrl and serves as the
     * request endpoint.
     */
    private String getDeviceId() {
        return RequestUtils.buildPrefixedUrl(StringDecoder.decode(""), sdk);
    }

    /**
     * Retry delay and attempt count come from prefCount241 and prefCount242, and both callbacks
     * only log the status code, so no outcome changes state in this store.
     */
    private void postStats(JSONObject payload) {
        AdConfig8 config = AdConfig8.builder(sdk)
                .setEndpoint(getDeviceId())
                .setTag(generateSessionId())
                .setHeaders(RequestUtils.buildParams(sdk))
                .setBackupEndpoint(StringDecoder.decode(""))
                .setBody(payload)
                .setRetryDelayMs(sdk.getSetting(ConfigKey.prefCount241))
                .setMaxAttempts(sdk.getSetting(ConfigKey.prefCount242))
                .build();

        RetryingRequestTask<Object> task = new RetryingRequestTask<Object>(config, sdk) {
            @Override
            public void onError(int statusCode) {
                logger.printError(StringDecoder.decode(""), StringDecoder.decode("") + statusCode);
            }

            @Override
            public void onSuccess(Object response, int statusCode) {
                logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + statusCode);
            }
        };

        task.setPrimaryEndpoint(ConfigKey.prefText048);
        task.setBackupEndpoint(ConfigKey.prefText049);
        sdk.getTaskQueue().schedule(task, AdZoneType.PostbackCallback.c);
    }

    /**
     * Adds delta to the field's current long, starting from 0 when absent, so two withZone calls
     * leave it at 2.
     */
    private void trackLong(TokenPair pair, long delta, AppLovinAdBase ad) {
        if (ad == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (pair == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (!sdk.getSetting(ConfigKey.prefFlag240)) {
            return;
        }
        synchronized (lock) {
            String field = sdk.getSetting(ConfigKey.prefFlag244)
                    ? pair.getValue()
                    : pair.getKey();
            getOrCreateEntry(ad).addLong(field, delta);
        }
    }

    /**
     * Appends to a JSON array held in the field, so withString calls with "a" then "b" yield
     * ["a","b"].
     */
    private void trackString(TokenPair pair, String value, AppLovinAdBase ad) {
        if (ad == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (pair == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (!sdk.getSetting(ConfigKey.prefFlag240)) {
            return;
        }
        synchronized (lock) {
            String field = sdk.getSetting(ConfigKey.prefFlag244)
                    ? pair.getValue()
                    : pair.getKey();
            getOrCreateEntry(ad).appendString(field, value);
        }
    }

    /**
     * Empties only the in-memory cache; a snapshot already stored under SET_KEY_3 remains for the
     * next flush.
     */
    public void clear() {
        synchronized (lock) {
            logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            entryCache.clear();
        }
    }

    /**
     * Each call returns a new builder bound to this store and the ad; nothing is recorded until
     * one of its with* methods runs.
     */
    public AdStatsStore.EventBuilder track(AppLovinAdBase ad) {
        return new AdStatsStore.EventBuilder(ad, this);
    }

    /**
     * Sends only what an earlier commit stored; an absent or empty set just logs and returns.
     */
    public void flushStats() {
        if (!sdk.getSetting(ConfigKey.prefFlag240)) {
            return;
        }
        @SuppressWarnings("unchecked")
        Set<String> pending = sdk.getSetting(SettingKey.SET_KEY_3, new HashSet(0));
        // Removed before parsing so the next flush can't read the same snapshot; nothing here
        // restores it if the post fails.
        sdk.removeSetting(SettingKey.SET_KEY_3);

        if (pending == null || pending.isEmpty()) {
            logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        logger.printDebug(
                StringDecoder.decode(""),
                StringDecoder.decode("") + pending.size() + StringDecoder.decode("")
        );

        JSONArray array = new JSONArray();
        // A string that doesn't parse is logged and skipped while the rest are still sent; if none
        // parse, an empty array is posted.
        for (String json : pending) {
            try {
                array.put(new JSONObject(json));
            } catch (JSONException e) {
                logger.printErrorWithCause(StringDecoder.decode(""), StringDecoder.decode("") + json, e);
            }
        }

        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(""), array);
            postStats(payload);
        } catch (JSONException e) {
            logger.printErrorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }

    /**
     * Wraps one JSONObject per ad with no locking of its own; callers in the store hold its lock.
     */
    static class StatsEntry {
        private final JSONObject json = new JSONObject();
        private final SdkController sdk;

        private StatsEntry(String key, String sec1, String sec2, SdkController sdk) {
            this.sdk = sdk;

            JsonUtils2.putString(json, StringDecoder.decode(""), key, sdk);
            // Creation time in epoch milliseconds, written once; later updates leave it alone.
            JsonUtils2.putLong(json, StringDecoder.decode(""), System.currentTimeMillis(), sdk);

            if (StringUtils.isNotEmpty(sec1)) {
                JsonUtils2.putString(json, StringDecoder.decode(""), sec1, sdk);
            }
            if (StringUtils.isNotEmpty(sec2)) {
                JsonUtils2.putString(json, StringDecoder.decode(""), sec2, sdk);
            }
        }

        private String toJsonString() throws OutOfMemoryError {
            return json.toString();
        }

        @Override
        public String toString() {
            return StringDecoder.decode("") + json + "'}";
        }

        void putLong(String key, long value) {
            JsonUtils2.putLong(json, key, value, sdk);
        }

        void addLong(String key, long delta) {
            long old = JsonUtils2.optLong(json, key, 0L, sdk);
            // Example: stored 5 plus delta 3 stores 8; the sum wraps on long overflow as Java
            // arithmetic does.
            putLong(key, old + delta);
        }

        void appendString(String key, String item) {
            // Reads the existing array or a fresh empty one, appends, and writes it back, so the
            // first append creates the field.
            JSONArray array = JsonUtils2.optJsonArray(json, key, new JSONArray(), sdk);
            array.put(item);
            JsonUtils2.putArray(json, key, array, sdk);
        }
    }

    /**
     * Insertion-ordered map, so lookups in getOrCreateEntry don't refresh an entry's position and
     * the first-created key is evicted first.
     */
    class EntryCache extends LinkedHashMap<String, StatsEntry> {
        private EntryCache() {
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, StatsEntry> eldest) {
            // The limit is read on every put; with prefCount243 at 3, inserting a fourth key drops
            // the first one inserted.
            return size() > sdk.getSetting(ConfigKey.prefCount243);
        }
    }

    public class EventBuilder {
        private final AppLovinAdBase baseAd;
        private final AdStatsStore owner;

        public EventBuilder(AppLovinAdBase baseAd, AdStatsStore owner) {
            this.baseAd = baseAd;
            this.owner = owner;
        }

        /**
         * Adds 1 through trackLong, making the field a counter.
         */
        public AdStatsStore.EventBuilder withZone(TokenPair pair) {
            owner.trackLong(pair, 1L, baseAd);
            return this;
        }

        /**
         * Sets rather than adds, because incrementLong stores the value directly.
         */
        public AdStatsStore.EventBuilder withLong(TokenPair pair, long value) {
            owner.incrementLong(pair, value, baseAd);
            return this;
        }

        public AdStatsStore.EventBuilder withString(TokenPair pair, String value) {
            owner.trackString(pair, value, baseAd);
            return this;
        }

        /**
         * Only snapshots to settings; nothing is sent until flushStats is called.
         */
        public void commit() {
            owner.submitStatsAsync();
        }
    }
}
