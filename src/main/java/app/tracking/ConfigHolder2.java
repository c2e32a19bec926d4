/*
 * Singleton exposing two static strings fixed when the class loads, plus a helper that wraps one
 * key and value in a new map.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Map;

public final class ConfigHolder2 {
    private static String prefix=StringDecoder.decode("");
    private static String suffix=StringDecoder.decode("");
    public static final ConfigHolder2 INSTANCE=new ConfigHolder2();

    private ConfigHolder2() {
    }

    static {
        prefix=StringDecoder.decode("");
        suffix=StringDecoder.decode("");
    }

    public final String getPrefix() {
        return prefix;
    }

    public final String getSuffix() {
        return suffix;
    }

    /**
     * Both arguments must be non-null; the result is a new mutable HashMap, so callers may add
     * more entries to it.
     */
    public final Map<String,Object> toSingletonMap(String k,Object v) {
        NullChecks.checkParameterIsNotNull(k, StringDecoder.decode(""));
        NullChecks.checkParameterIsNotNull(v, StringDecoder.decode(""));
        Map map = new HashMap();
        map.put(k, v);
        return map;
    }
}
