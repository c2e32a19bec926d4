/*
 * Loads the tracking configuration as a ThreadSnapshot, preferring a cached JSON copy and falling
 * back to a fresh load. fetch first requires a connection. It reads the cache only when the key
 * derived from the app context matches the key stored in preferences. If that gives nothing, it
 * loads JSON through jsonLoader, caches it and records the key. As a last resort it returns the
 * cached copy even when expired. The stored key, the JSON cache and the clock are shared by every
 * fetch path, so storeKey must follow a successful load for later calls to reuse the cache.
 */
package app.tracking;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class CachedConfigLoader implements ConfigSource {

    // -------------------------- 常量定义 --------------------------
    private static final String CACHE_KEY_LAST = Strings.decode("");
    /**
     * Preferences entry that holds the cache key recorded after the last successful load.
     */
    private static final String CACHE_KEY = Strings.decode("");

    // -------------------------- 依赖助手类 --------------------------
    private final AppContext appContext;
    private final ConfigSpec configSpec;
    private final Clock2 clock;
    private final ConfigReader configReader;
    private final JsonCache jsonCache;
    private final ConfigJsonLoader jsonLoader;
    private final ConnectivityUtil connectivity;

    // -------------------------- 自建存储对象 --------------------------
    private final PrefsStore prefsStore;

    public CachedConfigLoader(
            AppContext appContext,
            ConfigSpec configSpec,
            Clock2 clock,
            ConfigReader configReader,
            JsonCache jsonCache,
            ConfigJsonLoader jsonLoader,
            ConnectivityUtil connectivity
    ) {
        this.appContext = appContext;
        this.configSpec = configSpec;
        this.clock = clock;
        this.configReader = configReader;
        this.jsonCache = jsonCache;
        this.jsonLoader = jsonLoader;
        this.connectivity = connectivity;

        // The loader builds its own PrefsAdapter over the app context, and getStoredKey and
        // storeKey both go through it.
        this.prefsStore = new PrefsAdapter(appContext);
    }

    // -------------------------- 核心逻辑 --------------------------
    @Override
    public ThreadSnapshot getCurrent() {
        // Same as fetch with USE_CACHE: a cached config is returned only while it is not expired;
        // otherwise a load is tried, then an expired cached copy.
        return this.fetch(FetchRequest.USE_CACHE);
    }

    @Override
    public ThreadSnapshot fetch(FetchRequest request) {
        // 条件不满足时，直接返回 null
        if (!this.connectivity.isConnected()) {
            // Without a connection nothing is read, not even the cache, so the caller gets null.
            LogManager.getLogger()
                    .debug(
                            Strings.decode(""),
                            Strings.decode("")
                    );
            return null;
        }

        ThreadSnapshot configSnapshot = null;
        try {
            // --------------------
            // 缓存读取策略：
            // 只有在 Key 未发生变化时才读取缓存
            // --------------------
            boolean cacheChanged = LogManager.isDebugEnabled() ? true : this.isKeyChanged();
            if (!cacheChanged) {
                configSnapshot = this.loadFromCache(request);
            }

            // 缓存不可用时，从 jsonLoader 加载配置
            if (configSnapshot == null) {
                // Reached on a changed key, an empty or expired cache, a parse failure, or a
                // SKIP_CACHE_LOOKUP request.
                JSONObject configJson = this.jsonLoader.load(this.configSpec);
                if (configJson != null) {
                    configSnapshot = this.configReader.parse(this.clock, configJson);
                    // The JSON is cached under the snapshot's timestamp before the key is stored,
                    // so the next call with an unchanged key reads this copy instead of loading
                    // again.
                    this.jsonCache.put(configSnapshot.timestamp, configJson);
                    this.logJson(configJson, Strings.decode(""));
                    this.storeKey(this.getCacheKey());
                }
            }

            // --------------------
            // 兜底：
            // 仍未拿到配置时，忽略缓存过期再读一次缓存
            // --------------------
            if (configSnapshot == null) {
                // Example: with SKIP_CACHE_LOOKUP and a load that returns null, the first read and
                // the load both give nothing, and this read still returns the cached config even
                // if it has expired.
                configSnapshot = this.loadFromCache(FetchRequest.IGNORE_CACHE_EXPIRATION);
            }

        } catch (Exception e) {
            // Any exception inside the try ends it at that point and skips the fallback read; the
            // method returns whatever snapshot was assigned before the failure, possibly null.
            LogManager.getLogger().error(Strings.decode(""), CACHE_KEY_LAST, e);
        }

        return configSnapshot;
    }

    /**
     * Returns a parsed cached snapshot or null, and turns every caught exception into a logged
     * null result.
     */
    private ThreadSnapshot loadFromCache(FetchRequest request) {
        ThreadSnapshot configSnapshot = null;
        try {
            // --------------------
            // 跳过缓存：直接返回 null
            // --------------------
            if (FetchRequest.SKIP_CACHE_LOOKUP.equals(request)) {
                // Lets a caller force a fresh load; fetch's final fallback still reads the cache
                // because it passes IGNORE_CACHE_EXPIRATION.
                return null;
            }

            // --------------------
            // 1. 从缓存中获取配置
            // --------------------
            JSONObject configJson = this.jsonCache.get();
            if (configJson == null) {
                LogManager.getLogger()
                        .debug(
                                Strings.decode(""),
                                Strings.decode("")
                        );
                return null;
            }

            // --------------------
            // 2. 解析并校验配置
            // --------------------
            ThreadSnapshot parsedSnapshot = this.configReader.parse(this.clock, configJson);
            if (parsedSnapshot == null) {
                LogManager.getLogger()
                        .error(
                                Strings.decode(""),
                                Strings.decode(""),

                                (Throwable) null
                        );
                return null;
            }

            this.logJson(configJson, Strings.decode(""));

            // 非 IGNORE_CACHE_EXPIRATION 时检查是否过期
            long newTimestamp = this.clock.now();
            // Expiry compares the snapshot timestamp with clock.now(). Timestamp 1000 is expired
            // at now 1001 but not at now 1000, and IGNORE_CACHE_EXPIRATION bypasses the check
            // entirely.
            if (!FetchRequest.IGNORE_CACHE_EXPIRATION.equals(request)
                    && parsedSnapshot.isExpired(newTimestamp)
            ) {
                LogManager.getLogger()
                        .debug(
                                Strings.decode(""),
                                Strings.decode("")
                        );
                return null;
            }

            configSnapshot = parsedSnapshot;
            LogManager.getLogger()
                    .debug(
                            Strings.decode(""),
                            Strings.decode("")
                    );
        } catch (Exception e) {
            LogManager.getLogger()
                    .error(
                            Strings.decode(""),
                            Strings.decode(""),
                            e
                    );
        }

        return configSnapshot;
    }

    private void logJson(JSONObject configJson, String scene) throws JSONException {
        // Debug-logs the scene label followed by the full JSON text.
        LogManager.getLogger()
                .debug(Strings.decode(""), "" + scene + configJson.toString());
    }

    // -------------------------- 缓存 Key 相关方法 --------------------------

    /**
     * 获取缓存 Key
     */
    String getCacheKey() {
        // The key is the id IoHelper.resolveId derives from the context, passed through
        // IoHelper.combine, so it changes whenever that id changes.
        return IoHelper.combine(
                new String[]{IoHelper.resolveId(this.appContext.getContext())}
        );
    }

    /**
     * 获取上次保存的 Key
     */
    String getStoredKey() {
        // Returns the given default when no key has been stored yet, so the equals call in
        // isKeyChanged always has a non-null receiver.
        return this.prefsStore.getPreferences().getString(CACHE_KEY, "");
    }

    /**
     * 保存 Key
     */
    boolean storeKey(String lastCacheKey) {
        SharedPreferences.Editor editor = this.prefsStore.edit();
        editor.putString(CACHE_KEY, lastCacheKey);
        // Returns what the adapter's commit reports; fetch ignores this result.
        return this.prefsStore.commit(editor);
    }

    // -------------------------- 外部判断工具方法 --------------------------

    /**
     * Key 是否已经发生变化
     *
     * @return true -- 发生了变化
     */
    boolean isKeyChanged() {
        String currentKey = this.getCacheKey();
        String storedKey = this.getStoredKey();

        // Plain string equality; any difference makes fetch skip the cache and attempt a fresh
        // load.
        return !storedKey.equals(currentKey);
    }

}
