package app.tracking;

/** Setting keys of the VAST wrapper fetch. */
public class ConfigKeys<T> extends ConfigKey<T> {

    public static final ConfigKey<Integer> VAST_FETCH_ATTEMPTS = register(StringDecoder.decode(""), 1);
    public static final ConfigKey<Integer> VAST_FETCH_RETRY_DELAY = register(StringDecoder.decode(""), 0);

    protected ConfigKeys() {
        super(null, null);
    }
}
