package app.tracking;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushConfigCache {
    public static final String CONFIG_KEY = StringDecoder.decode("");
    private static final String PRIMARY_KEY = StringDecoder.decode("");
    private static final String SECONDARY_KEY = StringDecoder.decode("");
    private static final String PREF_NAME = StringDecoder.decode("");

    private static Map<String, Integer> primaryMap = null;

    private static Map<String, Integer> secondaryMap = null;

    /**
     * Loads the primary map from the cache on first use.
     *
     * @return primary map, or null while disabled
     */
    public static Map<String, Integer> getPrimaryMap() {
        if (primaryMap == null) {
            if (!Config.isEnabled()) {
                return null;
            }

            primaryMap = new ConcurrentHashMap<>();
            String encoded = Config.getCache().getString(PRIMARY_KEY, PREF_NAME);

            try {
                Map tagString = new JsonSerializer().fromJson(encoded, Map.class);
                if (tagString != null) {
                    for (Object key : tagString.keySet()) {
                        primaryMap.put((String) key, ((Double) tagString.get(key)).intValue());
                    }
                } else {
                    // reset the stored value
                    Config.getCache().putString(PRIMARY_KEY, PREF_NAME);
                }
            } catch (JsonException pe) {
                // reset the stored value
                Config.getCache().putString(PRIMARY_KEY, PREF_NAME);
            }

        }

        return primaryMap;
    }

    public static boolean isEnabledFor(String channel) {
        if (channel == null) {
            return true;
        }
        Map<String, Integer> map = getPrimaryMap();
        if (map == null) {
            return true;
        }
        Integer status = map.get(channel);
        // Only a status of 0 disables the channel.
        return !(status != null && status.intValue() == 0);
    }


    /**
     * Loads the secondary map from the cache on first use.
     *
     * @return secondary map, or null while disabled
     */
    static Map<String, Integer> getSecondaryMap() {
        if (secondaryMap == null) {
            if (!Config.isEnabled()) {
                return null;
            }

            secondaryMap = new ConcurrentHashMap<>();

            String encoded = Config.getCache().getString(SECONDARY_KEY, PREF_NAME);

            try {
                Map tagString = new JsonSerializer().fromJson(encoded, Map.class);
                if (tagString != null) {
                    for (Object key : tagString.keySet()) {
                        secondaryMap.put((String) key, ((Double) tagString.get(key)).intValue());
                    }
                } else {
                    // reset the stored value
                    Config.getCache().putString(SECONDARY_KEY, PREF_NAME);
                }
            } catch (JsonException pe) {
                // reset the stored value
                Config.getCache().putString(SECONDARY_KEY, PREF_NAME);
            }
        }

        return secondaryMap;
    }

    /**
     * Saves the primary map, only if nothing was stored before.
     *
     * @param map values to save
     */
    public static void savePrimary(Map<String, Integer> map) {
        if (Config.isEnabled() && !(Config.getCache().getClass() == NoOpListener.class) && TextUtils.isEmpty(Config.getCache().getString(PRIMARY_KEY, ""))) {
            primaryMap = new ConcurrentHashMap<>(map);
            Config.getCache().putString(PRIMARY_KEY,
                    new JsonSerializer().toJson(map));

            TagSyncManager.pushTags(map);
        }
    }


    /**
     * Saves the secondary map.
     *
     * @param map values to save
     */
    static void saveSecondary(Map<String, Integer> map) {
        secondaryMap = new ConcurrentHashMap<>(map);
        if (Config.isEnabled()) {
            Config.getCache().putString(SECONDARY_KEY, new JsonSerializer().toJson(map));
        }
    }
}
