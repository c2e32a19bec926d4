/*
 * Per-slot accessors are keyed by an int id and store strings (value, config JSON, tag), counters
 * (failure count, error code, status) and timestamps or durations. Global entries cover the app
 * id, version, opt-in state, snapshot, session and user ids, and two tags. A separate pair keeps
 * last times under string keys.
 */
package app.tracking;

/** Where the ad SDK keeps its settings: per-slot configs, times and counters, and its own state. */
public interface SettingsStore {
    String getStoredAppId();

    void setStoredAppId(String value);

    long getLastFetchTime();

    void setLastFetchTime(long value);

    long getLastFlush();

    void setLastFlush(long value);

    int getStoredVersion();

    void setVersion(int value);

    String getPrimaryTag();

    void setStoredBackupId(String userName);

    String getSnapshot();

    void saveSnapshot(String userEmail);

    int getOptInState();

    void setOptInState(int status);

    /**
     * From here on, each accessor takes the slot id first and holds one value per id.
     */
    void setValue(int id, String title);

    String getValue(int id);

    void saveConfigJson(int id, String url);

    String getConfigJson(int id);

    void setAdTag(int id, String path);

    String getAdTag(int id);

    void setSetting(int id, String label);

    String getBackupValue(int id);

    void setFailureCount(int id, int order);

    int getFailureCount(int id);

    void setLastErrorCode(int id, int size);

    int getLastErrorCode(int id);

    /**
     * Keyed by slot id, apart from the no-argument pair above, which holds a single global fetch
     * time.
     */
    void setLastFetchTime(int id, long offset);

    long getLastFetchTime(int id);

    void setLoadTime(int id, long limit);

    long getLoadTime(int id);

    void setStatus(int id, int rank);

    int getStatus(int id);

    void setExpireTime(int id, long readAt);

    long getExpireTime(int id);

    void setTimeA(int id, long bytes);

    long getTimeA(int id);

    void setTimeB(int id, long seq);

    long getTimeB(int id);

    void setLastSuccessTime(int id, long ts);

    long getLastUpdate(int id);

    void setLatency(int id, long duration);

    long getCacheInterval(int id);

    void setStartTime(int id, long expiry);

    long getStartTime(int id);

    void save(int id, String note);

    String load(int id);

    void resetVersion();

    String getUserId();

    /**
     * Keyed by an arbitrary string rather than a slot id.
     */
    void setLastTime(String key, long seq);

    long getLastTime(String key);

    void setSessionId(String sessionId);

    String getSessionId();

    void saveConfig(String stage);

    String getSecondaryTag();
}
