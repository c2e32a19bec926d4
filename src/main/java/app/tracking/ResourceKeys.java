/*
 * Holds nine derived string keys and a fallback key as static fields, exposed through getters on
 * INSTANCE. Each of key1 to key9 is baseKey followed by its own suffix, so all nine share one
 * prefix. The field initializers run first and are then overwritten in the static block, so the
 * getters return the static block's values.
 */
package app.tracking;

public final class ResourceKeys {
    private static String baseKey = StringDecoder.decode("");
    private static String key1 = StringDecoder.decode("");
    private static String key2 = StringDecoder.decode("");
    private static String key3 = StringDecoder.decode("");
    private static String key4 = StringDecoder.decode("");
    private static String key5 = StringDecoder.decode("");
    private static String key6 = StringDecoder.decode("");
    private static String key7 = StringDecoder.decode("");
    private static String key8 = StringDecoder.decode("");
    private static String key9 = StringDecoder.decode("");
    private static String fallbackKey = StringDecoder.decode("");

    static {
        baseKey = StringDecoder.decode("");
        key1 = baseKey + StringDecoder.decode("");
        key2 = baseKey + StringDecoder.decode("");
        key3 = baseKey + StringDecoder.decode("");
        key4 = baseKey + StringDecoder.decode("");
        key5 = baseKey + StringDecoder.decode("");
        key6 = baseKey + StringDecoder.decode("");
        key7 = baseKey + StringDecoder.decode("");
        key8 = baseKey + StringDecoder.decode("");
        key9 = baseKey + StringDecoder.decode("");
        fallbackKey = StringDecoder.decode("");
    }

    public static final ResourceKeys INSTANCE = new ResourceKeys();

    private ResourceKeys() {
    }

    /**
     * baseKey and key2 have no getter and are read only inside this class.
     */
    public final String getKey1() {
        return key1;
    }

    public final String getKey3() {
        return key3;
    }

    public final String getKey4() {
        return key4;
    }

    public final String getKey5() {
        return key5;
    }

    public final String getKey6() {
        return key6;
    }

    public final String getKey7() {
        return key7;
    }

    public final String getKey8() {
        return key8;
    }

    public final String getKey9() {
        return key9;
    }

    public final String getFallbackKey() {
        return fallbackKey;
    }
}
