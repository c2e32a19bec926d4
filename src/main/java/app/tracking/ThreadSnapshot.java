/*
 * Immutable bundle of one parsed configuration and the time value used to judge its expiry.
 */
package app.tracking;

public class ThreadSnapshot {

    public final long timestamp;
    public final ServerConfig source;
    public final BufferConfig buffer;
    public final UrlConfig urlConfig;
    public final FeatureFlags featureFlags;
    public final int retryCount;
    public final int maxRetries;
    public final AdAction adAction;
    public final CacheConfig cacheConfig;

    /**
     * The argument order differs from the field order: adAction and cacheConfig come before
     * retryCount and maxRetries.
     */
    public ThreadSnapshot(long timestamp, ServerConfig source, BufferConfig buffer, UrlConfig urlConfig, FeatureFlags featureFlags, AdAction adAction, CacheConfig cacheConfig, int retryCount, int maxRetries) {
        this.timestamp = timestamp;
        this.source = source;
        this.buffer = buffer;
        this.urlConfig = urlConfig;
        this.featureFlags = featureFlags;
        this.retryCount = retryCount;
        this.maxRetries = maxRetries;
        this.adAction = adAction;
        this.cacheConfig = cacheConfig;
    }

    public boolean isExpired(long timestamp) {
        // Strictly earlier counts as expired; a stored timestamp of 500 is expired at 501 but not
        // at 500.
        return this.timestamp < timestamp;
    }

}
