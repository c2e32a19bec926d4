package app.tracking;

import java.util.Map;

/** {@link JsonUtilsKt#mapOf} under the name its callers use. */
public final class MapUtils {

    private MapUtils() {
    }

    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V>... pairs) {
        return JsonUtilsKt.mapOf(pairs);
    }
}
