/*
 * Keeps long and float settings in a PrefsStore3, putting a fixed prefix for each value type
 * before every key on both read and write.
 */
package app.tracking;

public class SettingsStore3 implements KeyValueStore2 {

    private PrefsStore3 store;
    private static final String namespace = StringDecoder.decode("");
    private static final String longKeyPrefix = StringDecoder.decode("");
    private static final String floatKeyPrefix = StringDecoder.decode("");
    private static final String floatDefaultKey = StringDecoder.decode("");

    public SettingsStore3() {
        this.store = new PrefsStore3(StringDecoder.decode(""));
    }

    @Override
    public void putLong(String key, long value) {
        store.putLong5(prefixedLongKey(key), value);
    }

    @Override
    public long getLong(String key) {
        // A key never written reads as 0.
        return store.getLong(prefixedLongKey(key), 0);
    }

    @Override
    public void putFloat(String key, float value) {
        store.putFloat2(prefixedFloatKey(key), value);
    }

    @Override
    public float getFloat(String key) {
        // The fallback for a missing float is itself stored under the float-prefixed default key,
        // and is 1 when that is absent too; e.g. with 0.5 stored there, any unset key reads 0.5.
        float defValue = store.getFloat(prefixedFloatKey(floatDefaultKey), 1);
        return store.getFloat(prefixedFloatKey(key), defValue);
    }

    private String prefixedLongKey(String key) {
        return longKeyPrefix + key;
    }

    private String prefixedFloatKey(String key) {
        return floatKeyPrefix + key;
    }

}
