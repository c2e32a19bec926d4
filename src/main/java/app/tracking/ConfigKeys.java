package app.tracking;

/** Setting keys of the VAST wrapper fetch and the native ads' precaching. */
public class ConfigKeys<T> extends ConfigKey<T> {

    public static final ConfigKey<Integer> VAST_FETCH_ATTEMPTS = register(StringDecoder.decode(""), 1);
    public static final ConfigKey<Integer> VAST_FETCH_RETRY_DELAY = register(StringDecoder.decode(""), 0);
    /** Whether native ads' images are cached before the ads are handed on (their video's is prefFlag094). */
    public static final ConfigKey<Boolean> PRECACHE_NATIVE_IMAGES = register(StringDecoder.decode(""), true);

    protected ConfigKeys() {
        super(null, null);
    }
}
