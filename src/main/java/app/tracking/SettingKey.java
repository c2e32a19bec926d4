/*
 * Defines typed setting keys. Each key pairs a name with the Java class of the value stored under
 * it, and the type parameter ties the key's generic type to that class. The constants are created
 * once when the class loads, and their names come from StringDecoder.decode calls. Callers pass a
 * constant to the SDK's setting methods; for example, CounterStore passes COUNTERS_KEY to
 * putSetting and getSetting. Instances don't change after construction.
 */
package app.tracking;

import java.util.HashSet;

public class SettingKey<T>
{
    /**
     * The constants use the raw SettingKey constructor, so the compiler doesn't check that each
     * declared type argument matches the class passed in. When adding keys, keep the two aligned
     * by hand.
     */
    public static final SettingKey<String> ADS_KEY_TYPE_STRING_1 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<Boolean> FLAG_KEY_1 = new SettingKey( StringDecoder.decode( "" ), Boolean.class );
    public static final SettingKey<String> KEY_STRING_2 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> KEY_STRING_3 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> KEY_STRING_4 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> KEY_STRING_5 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> KEY_STRING_6 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> KEY_STRING_7 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> KEY_STRING_8 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<Boolean> FLAG_KEY_2 = new SettingKey( StringDecoder.decode( "" ), Boolean.class );
    public static final SettingKey<Boolean> FLAG_KEY_3 = new SettingKey( StringDecoder.decode( "" ), Boolean.class );
    public static final SettingKey<Boolean> FLAG_KEY_4 = new SettingKey( StringDecoder.decode( "" ), Boolean.class );
    /**
     * HashSet-typed keys use the raw HashSet class, so the key records no element type.
     */
    public static final SettingKey<HashSet> SET_KEY_1 = new SettingKey( StringDecoder.decode( "" ), HashSet.class );
    /**
     * Used by CounterStore to hold its counters serialized as one JSON string.
     */
    public static final SettingKey<String> COUNTERS_KEY = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> KEY_STRING_9 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<HashSet> SET_KEY_2 = new SettingKey( StringDecoder.decode( "" ), HashSet.class );
    public static final SettingKey<String> KEY_STRING_10 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> KEY_STRING_11 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> KEY_STRING_12 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> KEY_STRING_13 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<HashSet> SET_KEY_3 = new SettingKey( StringDecoder.decode( "" ), HashSet.class );
    public static final SettingKey<Integer> INT_KEY_1 = new SettingKey( StringDecoder.decode( "" ), Integer.class );
    public static final SettingKey<Boolean> FLAG_KEY_5 = new SettingKey( StringDecoder.decode( "" ), Boolean.class );
    public static final SettingKey<String> KEY_STRING_14 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> KEY_STRING_15 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> KEY_STRING_16 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> KEY_STRING_17 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> KEY_STRING_18 = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> ERROR_LOG_KEY = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> INSTALL_ID = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> PREVIOUS_INSTALL_ID = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> USER_ID = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> CUSTOM_ID = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<String> TRACKING_THREAD_SUFFIX = new SettingKey( StringDecoder.decode( "" ), String.class );
    public static final SettingKey<Boolean> STORED_FLAG = new SettingKey( StringDecoder.decode( "" ), Boolean.class );
    public static final SettingKey<Boolean> SECONDARY_FLAG = new SettingKey( StringDecoder.decode( "" ), Boolean.class );
    public static final SettingKey<Boolean> TERTIARY_FLAG = new SettingKey( StringDecoder.decode( "" ), Boolean.class );
    public static final SettingKey<String> COUNTERS_FILE_KEY = new SettingKey( StringDecoder.decode( "" ), String.class );
    /**
     * Name under which the value is stored; set once in the constructor.
     */
    private final String name;
    /**
     * Class of the stored value, matching the type parameter for keys built with it.
     */
    private final Class<T> valueType;

    /**
     * Neither argument is checked for null.
     */
    public SettingKey(String name, Class<T> valueType)
    {
        this.name = name;
        this.valueType = valueType;
    }

    @Override
    public String toString()
    {
        return StringDecoder.decode( "" ) + this.name + "'" + StringDecoder.decode( "" ) + this.valueType + "}";
    }

    public Class<T> getValueType()
    {
        return this.valueType;
    }

    public String getName()
    {
        return this.name;
    }
}
