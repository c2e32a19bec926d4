/*
 * Keeps 25 configuration slots as two parallel lists, keys and values, filled in order by the
 * constructor: five flags with true, then twenty prefFlag001 placeholders with null. getValue
 * finds a key by position. resetAll later swaps keys in place while the values list stays as it
 * was.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.List;

/**
 * Lightweight registry for SDK configuration.
 */
public class SettingsRegistry {

    private final List<ConfigKey> keys = new ArrayList<ConfigKey>(25);
    private final List<Object> values = new ArrayList<Object>(25);
    private final Object lock = new Object();

    private final SdkController sdk;
    private final SettingsStore4 configSource;

    public SettingsRegistry(SettingsStore4 configSource, SdkController sdkContext) {
        this.sdk = sdkContext;
        this.configSource = configSource;

        // Runs with 25 before any slot is registered; resetAll later reads this setting back as
        // the active slot number.
        AdUtils.ensureRandomSetting(SettingKey.KEY_STRING_7, 25, sdkContext);

        register(ConfigKey.prefFlag012, true);
        register(ConfigKey.prefFlag161, true);
        register(ConfigKey.prefFlag270, true);
        register(ConfigKey.prefFlag271, true);
        register(ConfigKey.prefFlag273, true);

        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
        register(ConfigKey.prefFlag001, null);
    }

    /**
     * Used only from the constructor before the registry is shared, so it takes no lock; both
     * lists must grow together to keep their indexes aligned.
     */
    private void register(ConfigKey key, Object defaultValue) {
        keys.add(key);
        values.add(defaultValue);
    }

    public Object getValue(ConfigKey key) {
        synchronized ( lock) {
            // indexOf returns the first equal key, so for the repeated prefFlag001 the first
            // occurrence wins: after resetAll replaces slot 0, getValue(prefFlag001) returns that
            // slot's value, true.
            int index = keys.indexOf(key);
            return index != -1 ? values.get(index) : null;
        }
    }

    public void resetAll() {
        List<String> prefixes = configSource.getStringList(ConfigKey.prefText002);
        String zone = AdUtils.getSettingOrEmpty(SettingKey.KEY_STRING_7, sdk);
        // Throws NumberFormatException when the setting isn't a decimal integer, including when it
        // is empty.
        int activeZone = Integer.valueOf(zone).intValue();

        // Every slot except the active one (1-based), and any listed key, is replaced by the placeholder key
        for (int i = 0; i < 25; i++) {
            ConfigKey key = keys.get(i);

            // Example: with zone 3, index 2 (prefFlag270) is the only slot that keeps its key
            // unless its name is listed, and getValue(prefFlag012) then returns null.
            if (i + 1 != activeZone || prefixes.contains(key.getKey())) {
                sdk.getLogTrace().printDebug(StringDecoder.decode(""),
                        StringDecoder.decode("") + key.getKey());
                keys.set(i, ConfigKey.prefFlag001);
            }
        }

        sdk.getLogTrace().printDebug(StringDecoder.decode(""),
                StringDecoder.decode("") + keys);
    }
}
