/*
 * Persists tracking settings as key/value pairs through a PrefsAccessor. Global values each use
 * one fixed key, and indexed values use a prefix plus an id or string suffix. Each getter reads
 * the key its paired setter writes, so pairs that share a key must change together even where
 * their names differ. Indexed keys are formed two ways: buildKey inserts a separator, while the
 * path, label and note methods concatenate prefix and id directly. Switching one form for the
 * other would orphan values already stored. resetVersion edits the platform SharedPreferences
 * directly to drop title entries.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public final class PrefsSettings implements SettingsStore {
    /**
     * Key names and prefixes, all resolved through StringCodec when the class loads. A stored
     * value can be read back only through a method that uses the same constant.
     */
    private static final String titleKeyPrefix = StringCodec.decode("");
    private static final String urlKeyPrefix = StringCodec.decode("");
    private static final String pathKeyPrefix = StringCodec.decode("");
    private static final String labelKeyPrefix = StringCodec.decode("");
    private static final String legacyKey = StringCodec.decode("");
    private static final String sizeKeyPrefix = StringCodec.decode("");
    private static final String lastSyncTimeKey = StringCodec.decode("");
    private static final String lastLoginTimeKey = StringCodec.decode("");
    private static final String loginCountKey = StringCodec.decode("");
    private static final String retryCountKey = StringCodec.decode("");
    private static final String offsetKeyPrefix = StringCodec.decode("");
    private static final String limitKeyPrefix = StringCodec.decode("");
    private static final String rankKeyPrefix = StringCodec.decode("");
    private static final String orderKeyPrefix = StringCodec.decode("");
    private static final String userEmailKey = StringCodec.decode("");
    private static final String userNameKey = StringCodec.decode("");
    private static final String startTimeKey = StringCodec.decode("");
    private static final String endTimeKey = StringCodec.decode("");
    private static final String updateTimeKey = StringCodec.decode("");
    private static final String readAtKeyPrefix = StringCodec.decode("");
    private static final String bytesKeyPrefix = StringCodec.decode("");
    private static final String seqKeyPrefix = StringCodec.decode("");
    private static final String timestampKeyPrefix = StringCodec.decode("");
    private static final String durationKeyPrefix = StringCodec.decode("");
    private static final String expiryKeyPrefix = StringCodec.decode("");
    private static final String noteKeyPrefix = StringCodec.decode("");
    private static final String statusKey = StringCodec.decode("");
    private static final String tokenKey = StringCodec.decode("");
    private static final String failCountKey = StringCodec.decode("");
    private static final String deviceIdKey = StringCodec.decode("");
    private static final String deviceTimeKey = StringCodec.decode("");
    private static final String metricKeyPrefix = StringCodec.decode("");
    private static final String extraKeyPrefix = StringCodec.decode("");
    private static final String sessionIdKey = StringCodec.decode("");
    private static final String promptTimeKey = StringCodec.decode("");

    public static final Companion Companion = new Companion(null);

    /**
     * Every read and write except resetVersion goes through this accessor, which is built once
     * from the constructor's context.
     */
    private final PrefsAccessor prefs;

    public PrefsSettings(Context context) {
        Checks.checkNotNullParameter(context, StringCodec.decode(""));
        this.prefs = new PrefsAccessor(context);
    }

    @Override
    public String getStoredAppId() {
        // null is passed as the fallback, so callers must handle an app id that was never stored.
        return prefs.getString(tokenKey, null);
    }

    @Override
    public void setStoredAppId(String value) {
        prefs.putString(tokenKey, value);
    }

    @Override
    public long getLastFetchTime() {
        // Global last-fetch time, with 0 as the fallback. It is separate from the per-id overload
        // below, which uses offsetKeyPrefix plus the id.
        return prefs.getLong(lastSyncTimeKey, 0L);
    }

    @Override
    public void setLastFetchTime(long value) {
        prefs.putLong(lastSyncTimeKey, value);
    }

    @Override
    public long getLastFlush() {
        // getLastFlush and setLastFlush are the only accessors of lastLoginTimeKey.
        return prefs.getLong(lastLoginTimeKey, 0L);
    }

    @Override
    public void setLastFlush(long value) {
        prefs.putLong(lastLoginTimeKey, value);
    }

    @Override
    public int getStoredVersion() {
        // getStoredVersion and setVersion share loginCountKey, with 0 as the fallback.
        return prefs.getInt(loginCountKey, 0);
    }

    @Override
    public void setVersion(int value) {
        prefs.putInt(loginCountKey, value);
    }

    public void setRetryCount(int retryCount) {
        prefs.putInt(retryCountKey, retryCount);
    }

    @Override
    public String getPrimaryTag() {
        // Reads userNameKey, the same key setStoredBackupId writes, so the primary tag is whatever
        // was last passed there.
        return prefs.getString(userNameKey, null);
    }

    @Override
    public void setStoredBackupId(String userName) {
        prefs.putString(userNameKey, userName);
    }

    @Override
    public String getSnapshot() {
        // getSnapshot and saveSnapshot share userEmailKey.
        return prefs.getString(userEmailKey, null);
    }

    @Override
    public void saveSnapshot(String userEmail) {
        prefs.putString(userEmailKey, userEmail);
    }

    public long getStartTime() {
        // Global start time under startTimeKey. It is distinct from getStartTime(int), which reads
        // keys under expiryKeyPrefix.
        return prefs.getLong(startTimeKey, 0L);
    }

    public void setStartTime(long startTime) {
        prefs.putLong(startTimeKey, startTime);
    }

    public long getEndTime() {
        return prefs.getLong(endTimeKey, 0L);
    }

    public void setEndTime(long endTime) {
        prefs.putLong(endTimeKey, endTime);
    }

    public long getUpdateTime() {
        return prefs.getLong(updateTimeKey, 0L);
    }

    public void setUpdateTime(long updateTime) {
        prefs.putLong(updateTimeKey, updateTime);
    }

    @Override
    public int getOptInState() {
        // The fallback is -1 rather than 0, so an opt-in state that was never set can be told
        // apart from a stored 0.
        return prefs.getInt(statusKey, -1);
    }

    @Override
    public void setOptInState(int status) {
        prefs.putInt(statusKey, status);
    }

    public int getFailCount() {
        // Shares failCountKey with setFailCount further down.
        return prefs.getInt(failCountKey, 0);
    }

    @Override
    public void setValue(int id, String title) {
        Checks.checkNotNullParameter(title, StringCodec.decode(""));
        // buildKey gives prefix, separator, id. resetVersion removes these entries by matching
        // titleKeyPrefix alone, which catches every id at once.
        String key = buildKey(titleKeyPrefix, id);
        prefs.putString(key, title);
    }

    @Override
    public String getValue(int id) {
        String key = buildKey(titleKeyPrefix, id);
        return prefs.getString(key, null);
    }

    @Override
    public void saveConfigJson(int id, String url) {
        Checks.checkNotNullParameter(url, StringCodec.decode(""));
        String key = buildKey(urlKeyPrefix, id);
        prefs.putString(key, url);
    }

    @Override
    public String getConfigJson(int id) {
        String key = buildKey(urlKeyPrefix, id);
        return prefs.getString(key, null);
    }

    @Override
    public void setAdTag(int id, String path) {
        Checks.checkNotNullParameter(path, StringCodec.decode(""));
        // Joined without buildKey's separator, unlike the title and URL keys. For example, id 7
        // yields pathKeyPrefix followed directly by "7".
        String key = pathKeyPrefix + id;
        prefs.putString(key, path);
    }

    @Override
    public String getAdTag(int id) {
        String key = pathKeyPrefix + id;
        return prefs.getString(key, null);
    }

    @Override
    public void setSetting(int id, String label) {
        Checks.checkNotNullParameter(label, StringCodec.decode(""));
        // Same direct concatenation as the path keys; setSetting and getBackupValue share this
        // key.
        String key = labelKeyPrefix + id;
        prefs.putString(key, label);
    }

    @Override
    public String getBackupValue(int id) {
        String key = labelKeyPrefix + id;
        return prefs.getString(key, null);
    }

    @Override
    public void setFailureCount(int id, int order) {
        // setFailureCount and getFailureCount share the order-prefixed key for each id, with 0 as
        // the fallback.
        String key = buildKey(orderKeyPrefix, id);
        prefs.putInt(key, order);
    }

    @Override
    public int getFailureCount(int id) {
        String key = buildKey(orderKeyPrefix, id);
        return prefs.getInt(key, 0);
    }

    @Override
    public void setLastErrorCode(int id, int size) {
        // Per-id int under sizeKeyPrefix, read back by getLastErrorCode.
        String key = buildKey(sizeKeyPrefix, id);
        prefs.putInt(key, size);
    }

    @Override
    public int getLastErrorCode(int id) {
        String key = buildKey(sizeKeyPrefix, id);
        return prefs.getInt(key, 0);
    }

    @Override
    public void setLastFetchTime(int id, long offset) {
        // Overloads the global setLastFetchTime(long). A call with an int id and a long value
        // selects this per-id slot, not lastSyncTimeKey.
        String key = buildKey(offsetKeyPrefix, id);
        prefs.putLong(key, offset);
    }

    @Override
    public long getLastFetchTime(int id) {
        String key = buildKey(offsetKeyPrefix, id);
        return prefs.getLong(key, 0L);
    }

    @Override
    public void setLoadTime(int id, long limit) {
        // setLoadTime and getLoadTime share the limit-prefixed key for each id.
        String key = buildKey(limitKeyPrefix, id);
        prefs.putLong(key, limit);
    }

    @Override
    public long getLoadTime(int id) {
        String key = buildKey(limitKeyPrefix, id);
        return prefs.getLong(key, 0L);
    }

    @Override
    public void setStatus(int id, int rank) {
        // setStatus and getStatus share the rank-prefixed key for each id.
        String key = buildKey(rankKeyPrefix, id);
        prefs.putInt(key, rank);
    }

    @Override
    public int getStatus(int id) {
        String key = buildKey(rankKeyPrefix, id);
        return prefs.getInt(key, 0);
    }

    @Override
    public void setExpireTime(int id, long readAt) {
        // setExpireTime and getExpireTime share the readAt-prefixed key for each id.
        String key = buildKey(readAtKeyPrefix, id);
        prefs.putLong(key, readAt);
    }

    @Override
    public long getExpireTime(int id) {
        String key = buildKey(readAtKeyPrefix, id);
        return prefs.getLong(key, 0L);
    }

    @Override
    public void setTimeA(int id, long bytes) {
        // setTimeA and getTimeA share the bytes-prefixed key for each id.
        String key = buildKey(bytesKeyPrefix, id);
        prefs.putLong(key, bytes);
    }

    @Override
    public long getTimeA(int id) {
        String key = buildKey(bytesKeyPrefix, id);
        return prefs.getLong(key, 0L);
    }

    @Override
    public void setTimeB(int id, long seq) {
        // setTimeB and getTimeB share the seq-prefixed key for each id.
        String key = buildKey(seqKeyPrefix, id);
        prefs.putLong(key, seq);
    }

    @Override
    public long getTimeB(int id) {
        String key = buildKey(seqKeyPrefix, id);
        return prefs.getLong(key, 0L);
    }

    @Override
    public void setLastSuccessTime(int id, long ts) {
        // setLastSuccessTime writes the same key that getLastUpdate reads.
        String key = buildKey(timestampKeyPrefix, id);
        prefs.putLong(key, ts);
    }

    @Override
    public long getLastUpdate(int id) {
        String key = buildKey(timestampKeyPrefix, id);
        return prefs.getLong(key, 0L);
    }

    @Override
    public void setLatency(int id, long duration) {
        // setLatency writes the duration key that getCacheInterval returns, so the interval read
        // back for an id is the last latency stored for it.
        String key = buildKey(durationKeyPrefix, id);
        prefs.putLong(key, duration);
    }

    @Override
    public long getCacheInterval(int id) {
        String key = buildKey(durationKeyPrefix, id);
        return prefs.getLong(key, 0L);
    }

    @Override
    public void setStartTime(int id, long expiry) {
        // Per-id start time lives under expiryKeyPrefix, not startTimeKey, so it never collides
        // with the global start time.
        String key = buildKey(expiryKeyPrefix, id);
        prefs.putLong(key, expiry);
    }

    @Override
    public long getStartTime(int id) {
        String key = buildKey(expiryKeyPrefix, id);
        return prefs.getLong(key, 0L);
    }

    @Override
    public void save(int id, String note) {
        Checks.checkNotNullParameter(note, StringCodec.decode(""));
        // Direct concatenation without a separator, matching load below.
        String key = noteKeyPrefix + id;
        prefs.putString(key, note);
    }

    @Override
    public String load(int id) {
        String key = noteKeyPrefix + id;
        return prefs.getString(key, null);
    }

    public void setFailCount(int failCount) {
        // Writes the same failCountKey that getFailCount reads.
        prefs.putInt(failCountKey, failCount);
    }

    // Removes every stored entry whose key starts with the title prefix.
    @Override
    public void resetVersion() {
        // Uses the app-wide context from ContextHolder, not the accessor. If that context is null,
        // nothing is removed and no error is raised.
        Context context = ContextHolder.getContext();
        SharedPreferences prefs = null;
        if (context != null) {
            prefs = context.getSharedPreferences(StringCodec.decode(""), Context.MODE_PRIVATE);
        }
        if (prefs != null) {
            try {
                Set<String> keySet = prefs.getAll().keySet();
                // Matching keys are gathered into their own set first, then removed through one
                // editor so a single apply covers every removal.
                Set<String> titleKeys = new HashSet<String>();
                for (String key : keySet) {
                    Checks.checkNotNullExpressionValue(key, StringCodec.decode(""));
                    if (TextUtils2.startsWith(key, titleKeyPrefix, false, 2, null)) {
                        titleKeys.add(key);
                    }
                }
                SharedPreferences.Editor editor = prefs.edit();
                for (String key : titleKeys) {
                    editor.remove(key);
                }
                // apply updates the in-memory preferences at once, writes to disk in the
                // background and reports no failure.
                editor.apply();
            } catch (Exception e) {
                // Any exception during the scan or edit is printed and swallowed. If it occurs
                // before apply, no title entry is removed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getUserId() {
        // Returns the value setDeviceId stores under deviceIdKey, with null as the fallback.
        return prefs.getString(deviceIdKey, null);
    }

    public void setDeviceId(String deviceId) {
        Checks.checkNotNullParameter(deviceId, StringCodec.decode(""));
        prefs.putString(deviceIdKey, deviceId);
    }

    public void setDeviceTime(long now) {
        // setDeviceTime and getDeviceTime share deviceTimeKey.
        prefs.putLong(deviceTimeKey, now);
    }

    public long getDeviceTime() {
        return prefs.getLong(deviceTimeKey, 0L);
    }

    @Override
    public void setLastTime(String key, long seq) {
        Checks.checkNotNullParameter(key, StringCodec.decode(""));
        // String keys also go through buildKey, so metric key "a" becomes metricKeyPrefix, the
        // separator, then "a".
        String k = buildKey(metricKeyPrefix, key);
        prefs.putLong(k, seq);
    }

    @Override
    public long getLastTime(String key) {
        Checks.checkNotNullParameter(key, StringCodec.decode(""));
        String k = buildKey(metricKeyPrefix, key);
        return prefs.getLong(k, 0L);
    }

    public void setExtra(String key, String duration) {
        Checks.checkNotNullParameter(key, StringCodec.decode(""));
        Checks.checkNotNullParameter(duration, StringCodec.decode(""));
        String k = buildKey(extraKeyPrefix, key);
        prefs.putString(k, duration);
    }

    public String getExtra(String key) {
        Checks.checkNotNullParameter(key, StringCodec.decode(""));
        String k = buildKey(extraKeyPrefix, key);
        // Falls back to an empty string rather than null, unlike most string getters here.
        return prefs.getString(k, "");
    }

    @Override
    public void setSessionId(String sessionId) {
        Checks.checkNotNullParameter(sessionId, StringCodec.decode(""));
        prefs.putString(sessionIdKey, sessionId);
    }

    @Override
    public String getSessionId() {
        // Like getExtra, this falls back to an empty string, so an unset session id is not
        // reported as null.
        return prefs.getString(sessionIdKey, "");
    }

    public void setPromptTime(long now) {
        // setPromptTime and getPromptTime share promptTimeKey, with 0 as the fallback.
        prefs.putLong(promptTimeKey, now);
    }

    public long getPromptTime() {
        return prefs.getLong(promptTimeKey, 0L);
    }

    // Appends the value to the prefix, joined by a separator.
    private String buildKey(String prefix, Object value) {
        String k = prefix;
        // value.toString() is called directly, so a null value throws. Int ids arrive boxed, and
        // the String callers null-check first. For example, prefix P and id 12 give P, the
        // separator, then "12".
        k += StringCodec.decode("") + value.toString();
        return k;
    }

    @Override
    public void saveConfig(String stage) {
    }

    @Override
    public String getSecondaryTag() {
        return null;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
