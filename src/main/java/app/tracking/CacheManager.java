/*
 * Keeps CacheEntry objects, their insertion times and keyed string lists in concurrent maps, and
 * turns updates to an entry into HTTP posts. putEntry creates and stamps an entry. The update
 * methods look it up by key or by AdConfigData name, clear or fill fields for one report kind, and
 * pass it to saveEntry, which sets the status and posts the payload to a URL chosen by kind.
 * Entries older than three hours are dropped only when putEntry runs. getInstance returns null
 * until init has been called.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {

    private Map<String, CacheEntry> entries;
    private Map<String, List<String>> stringLists;
    private Map<String, Long> timestamps;
    private static CacheManager instance;

    public CacheManager() {
        entries = new ConcurrentHashMap<>();
        timestamps = new ConcurrentHashMap<>();
        stringLists = new ConcurrentHashMap<>();
    }

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * Keys are collected first and removed in a second loop. A key with no stored time is treated
     * as stamped at 0 and so is removed. Math.abs makes times in the future count as well. The
     * limit is 3*3600*1000 = 10,800,000 ms, so an entry put 10,800,001 ms ago is dropped.
     */
    private void evictExpired() {
        List<String> list = new ArrayList<>();
        for (String key : entries.keySet()) {
            Long ts = timestamps.get(key);
            long t = ts == null ? 0L : ts;
            long diff = Math.abs(System.currentTimeMillis() - t);
            if (diff > 3 * 3600 * 1000) {
                list.add(key);
            }
        }

        for (String k : list) {
            entries.remove(k);
            timestamps.remove(k);
        }
    }

    /**
     * A kind of 0 returns the base URL before the code checks. STATUS, TIMED and REQUEST codes get
     * a suffix and the numeric kind appended, and any other kind gets the base URL.
     */
    private String buildKey(int kind) {
        String url = UrlUtils2.buildUrl(StringDecoder.decode(""));
        if (kind == 0) {
            return url;
        } else if (kind == CacheEntry.EntryKind.STATUS.code() ||
                kind == CacheEntry.EntryKind.TIMED.code() ||
                kind == CacheEntry.EntryKind.REQUEST.code()) {
            url += StringDecoder.decode("") + kind;
        }

        return url;
    }

    /**
     * Creates the shared instance on the first call; later calls keep the existing one.
     */
    public static void init() {
        if (instance == null) {
            instance = new CacheManager();
        }
    }

    /**
     * The status is written into the stored entry itself, so it stays set after posting. The URL
     * depends on data.kind, which each caller sets just before this call.
     */
    private void saveEntry(CacheEntry data, int newStatus) {
        data.status = newStatus;
        HttpReporter.post(buildKey(data.kind), data.buildPayload());
    }

    /**
     * Only an existing entry is changed; an unknown key is ignored.
     */
    public void updateValue(String key, String value) {
        try {
            CacheEntry entry = entries.get(key);
            if (entry != null) {
                entry.value = value;
            }
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    /**
     * The key is name plus separator plus cacheTime, as in putStringList. Returns null when no
     * list is stored, and an empty list only when building the key throws.
     */
    public List<String> getList(AdConfigData data) {
        try {
            return stringLists.get(data.name + StringDecoder.decode("") + data.cacheTime);
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
        return new ArrayList<>();
    }

    /**
     * Drops every string list whose key contains the given key as a substring. For example, key
     * "ad" also matches lists stored under names that contain "ad". ConcurrentHashMap allows
     * removal while its key set is iterated.
     */
    public void removeEntries(String key) {
        try {
            entries.remove(key);
            for (String stringKey : stringLists.keySet()) {
                if (stringKey.contains(key)) {
                    stringLists.remove(stringKey);
                }
            }
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    /**
     * Unlike updateStatus, this keeps value and the report key stays dataKey, with no error code
     * appended.
     */
    public void resetEntry(String dataKey, int newStatus) {
        try {
            CacheEntry data = entries.get(dataKey);
            if (data != null) {
                data.configValue = null;
                data.key = dataKey;
                data.appKey = null;
                data.detail = null;
                data.extraValue = null;
                data.list = null;
                data.placement = null;
                data.kind = CacheEntry.EntryKind.STATUS.code();

                saveEntry(data, newStatus);
            }
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    /**
     * The error code goes into the report key, not detail. For example, dataKey "x" with code 404
     * gives "x", the separator, then "404".
     */
    public void updateStatus(String dataKey, int errorCode, int newStatus, String placement) {
        try {
            CacheEntry data = entries.get(dataKey);
            if (data == null) {
                return;
            }
            data.configValue = null;
            data.appKey = null;
            data.value = null;
            data.detail = null;
            data.extraValue = null;
            data.placement = placement;
            data.key = dataKey + StringDecoder.decode("") + errorCode;
            data.kind = CacheEntry.EntryKind.STATUS.code();

            saveEntry(data, newStatus);
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    /**
     * Eviction runs before the put, so the new entry cannot be dropped in the same call. Any
     * existing entry for the key is replaced and its three-hour clock restarts.
     */
    public void putEntry(String key, String value) {
        try {
            evictExpired();
            CacheEntry data = CacheEntry.create(value, key);
            entries.put(key, data);
            timestamps.put(key, System.currentTimeMillis());
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    /**
     * The entry is built fresh and posted as REQUEST with status -1, and it is never stored in
     * entries. A null data.config or extra throws, and the exception is caught and logged.
     */
    public void putRequestEntry(String adName, String url, AdConfigData data) {
        try {
            CacheEntry entry = CacheEntry.create(url, adName);

            entry.value = null;
            entry.detail = null;

            entry.configValue = data.config.id;
            entry.list = null;
            entry.appKey = data.appKey;
            entry.placement = null;
            entry.key = adName + StringDecoder.decode("") + data.cacheTime;
            entry.extraValue = data.config.extra.url;
            entry.kind = CacheEntry.EntryKind.REQUEST.code();

            saveEntry(entry, -1);
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    /**
     * The caller's list object itself is stored, so later changes to it are seen through the
     * entry.
     */
    public void setList(String key, List<String> stringList) {
        try {
            CacheEntry data = entries.get(key);
            if (data != null) {
                data.list = stringList;
            }
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    /**
     * The error code is stored as text in detail. A placement is sent only when data.loaded is
     * true.
     */
    public void updateEntry(AdConfigData data, int errorCode, int newStatus) {
        try {
            CacheEntry entry = entries.get(data.name);
            if (entry == null) {
                return;
            }
            entry.value = null;
            entry.configValue = data.config.id;

            entry.extraValue = null;
            entry.list = null;
            entry.appKey = data.appKey;
            entry.placement = data.loaded ? data.placementId : null;
            entry.key = data.name + StringDecoder.decode("") + data.cacheTime;
            entry.detail = String.valueOf(errorCode);
            entry.kind = CacheEntry.EntryKind.STATUS.code();

            saveEntry(entry, newStatus);
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    /**
     * Like updateEntry, but detail carries templateId and count carries i.
     */
    public void updateEntryWithPayload(AdConfigData data, int newStatus, int i, String templateId) {
        try {
            CacheEntry entry = entries.get(data.name);
            if (entry == null) {
                return;
            }
            entry.value = null;
            entry.detail = templateId;

            entry.configValue = data.config.id;
            entry.extraValue = null;
            entry.list = null;
            entry.appKey = data.appKey;
            if (data.loaded) {

                entry.placement = data.placementId;
            } else {
                entry.placement = null;
            }
            entry.key = data.name + StringDecoder.decode("") + data.cacheTime;
            entry.kind = CacheEntry.EntryKind.STATUS.code();
            entry.count = i;

            saveEntry(entry, newStatus);
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    /**
     * Posted as TIMED. newStatus is stored in rank, while the posted status is always -1.
     */
    public void updateTimedEntry(AdConfigData data, int newStatus, long timestamp) {
        try {
            CacheEntry dataEntry = entries.get(data.name);
            if (dataEntry == null) {
                return;
            }
            dataEntry.value = null;
            dataEntry.detail = null;
            dataEntry.extraValue = null;
            dataEntry.configValue = data.config.id;
            dataEntry.list = null;
            dataEntry.rank = newStatus;
            dataEntry.appKey = data.appKey;
            dataEntry.timestamp = timestamp;
            if (data.loaded) {
                dataEntry.placement = data.placementId;
            } else {
                dataEntry.placement = null;
            }
            dataEntry.key = data.name + StringDecoder.decode("") + data.cacheTime;
            dataEntry.kind = CacheEntry.EntryKind.TIMED.code();
            saveEntry(dataEntry, -1);
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    /**
     * Always posts with the landing-page error code as status and keeps the error text in the
     * entry's error field.
     */
    public void recordError(AdConfigData data, String error) {
        try {
            CacheEntry entry = entries.get(data.name);
            if (entry == null) {
                return;
            }
            entry.detail = null;
            entry.configValue = data.config.id;
            entry.extraValue = null;
            entry.list = null;
            entry.appKey = data.appKey;
            if (data.loaded) {
                entry.placement = data.placementId;
            } else {
                entry.placement = null;
            }
            entry.error = error;
            entry.key = data.name + StringDecoder.decode("") + data.cacheTime;
            entry.kind = CacheEntry.EntryKind.STATUS.code();

            saveEntry(entry, ErrorCode.ERROR_LANDINGPAGE_ERROR.getErrorCode());
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    /**
     * Uses the same key format as getList and replaces any list already stored under it.
     */
    public void putStringList(AdConfigData data, List<String> values) {
        try {
            stringLists.put(data.name + StringDecoder.decode("") + data.cacheTime, values);
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }
}
