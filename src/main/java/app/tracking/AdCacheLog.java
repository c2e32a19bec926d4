package app.tracking;

import java.util.concurrent.ConcurrentHashMap;

/** Per slot: the state of its ad cache when last asked, and how long each ad unit's last request took. */
public final class AdCacheLog {
    public static final AdCacheLog instance = new AdCacheLog();
    public static final AdCacheLog Companion = instance;
    private final ConcurrentHashMap<Integer, CacheStatus> statuses = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Long> elapsed = new ConcurrentHashMap<>();

    private AdCacheLog() {
    }

    public enum CacheStatus {
        CACHE_STATUS_NONE, CACHE_STATUS_REQUESTING, CACHE_STATUS_SUCCESS, CACHE_STATUS_FAIL_NO_FILL,
        CACHE_STATUS_NO_CONFIG, CACHE_STATUS_FAIL_NO_REQUEST;

        public int getCacheStatus() {
            return ordinal();
        }
    }

    public void logRequest(int slot) {
        statuses.remove(slot);
    }

    public void logCacheStatus(int slot, CacheStatus status) {
        statuses.put(slot, status);
    }

    public CacheStatus getStatus(int slot) {
        CacheStatus status = statuses.get(slot);
        return status != null ? status : CacheStatus.CACHE_STATUS_NONE;
    }

    public void logRequestStart(int slot, String typeName, String unitId) {
        elapsed.remove(slot + typeName + unitId);
    }

    public void logRequestEnd(int slot, String typeName, String unitId, long millis) {
        elapsed.put(slot + typeName + unitId, millis);
    }

    public long getElapsed(int slot, String typeName, String unitId) {
        Long millis = elapsed.get(slot + typeName + unitId);
        return millis != null ? millis : 0L;
    }
}
