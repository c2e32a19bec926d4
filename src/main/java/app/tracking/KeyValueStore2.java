package app.tracking;

/** The sampler's store: last send time and sampling ratio per event type. */
public interface KeyValueStore2 {
    void putLong(String key, long value);

    long getLong(String key);

    void putFloat(String key, float value);

    float getFloat(String key);
}
