package app.tracking;

/**
 * How a config fetch treats the cached copy.
 */
public enum FetchRequest {
    USE_CACHE,
    SKIP_CACHE_LOOKUP,
    IGNORE_CACHE_EXPIRATION
}
