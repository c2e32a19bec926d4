package app.tracking;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Maps built from pairs, and maps turned into JSON or string parameters. */
public final class JsonUtilsKt {

    private JsonUtilsKt() {
    }

    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V>... pairs) {
        Map<K, V> map = new LinkedHashMap<>();
        for (Pair<? extends K, ? extends V> pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }

    public static <K, V> Map<K, V> toMap(Pair<? extends K, ? extends V>[] pairs) {
        return mapOf(pairs);
    }

    public static <K, V> Map<K, V> createMap(Pair<? extends K, ? extends V>[] pairs) {
        return mapOf(pairs);
    }

    public static <K, V> Map<K, V> toParams(Map<? extends K, ? extends V> map) {
        return new LinkedHashMap<>(map);
    }

    public static Map<String, String> toStringMap(Map<String, ?> map) {
        Map<String, String> strings = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            strings.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return strings;
    }

    public static String toJson(Map<String, ?> map) {
        return new JSONObject(map).toString();
    }
}
