package app.tracking;

import java.util.HashMap;

/** Kotlin's hashMapOf() under the name its callers use. */
public final class ltt {
    private ltt() {
    }

    @SafeVarargs
    public static <K, V> HashMap<K, V> wwt(Pair<? extends K, ? extends V>... pairs) {
        return new HashMap<K, V>(JsonUtilsKt.mapOf(pairs));
    }
}
