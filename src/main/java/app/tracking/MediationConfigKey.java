package app.tracking;

/** Setting keys of the mediated adapters. */
public class MediationConfigKey<T> extends ConfigKey<T> {

    public static final ConfigKey<Boolean> cacheAdapterStatus = register(StringDecoder.decode(""), true);

    protected MediationConfigKey() {
        super(null, null);
    }
}
