/*
 * Keeps named counters in a JSON object loaded once from setting KEY_STRING_12 and writes the
 * whole object back after each increment.
 */
package app.tracking;

import org.json.JSONObject;

public class PersistentCounter {
    private final Object lock;
    private final JSONObject counts;
    private final SdkController sdk;

    public PersistentCounter(SdkController sdk) {
        this.lock = new Object();
        this.sdk = sdk;

        counts = JsonReader.parseObject(sdk.getSetting(SettingKey.KEY_STRING_12, StringDecoder.decode("GU4=")), new JSONObject(), sdk);
    }

    /**
     * A missing key starts at 1; an existing one becomes its value plus one, and the result is
     * read back from the object. For example, a key seen twice returns 2. The lock serializes
     * increments only within this instance.
     */
    public Integer incrementAndGet(String key) {
        synchronized (lock) {
            if (counts.has(key)) {
                int value = JsonReader.optInt(counts, key, 0, sdk);
                JsonReader.putInt(counts, key, value + 1, sdk);
            } else {
                JsonReader.putInt(counts, key, 1, sdk);
            }
            sdk.putSetting(SettingKey.KEY_STRING_12, counts.toString());
            return JsonReader.optInt(counts, key, 0, sdk);
        }
    }
}
