/*
 * Holds a name, a value and an optional map of extras, set once in a constructor and read through
 * getters.
 */
package app.tracking;

import java.util.Map;

/**
 * Immutable name/value pair with optional extras.
 */
public class NamedValue
{
    private final String name;
    private final String value;
    private final Map<String, String> extras;

    public NamedValue(String name, String value)
    {
        this(name, value, null);
    }

    /**
     * extras is stored as given without a copy, so later changes the caller makes to the map show
     * through getExtras; the two-argument form stores null.
     */
    public NamedValue(String name, String value, Map<String, String> extras)
    {
        this.name = name;
        this.value = value;
        this.extras = extras;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        // Null fields, including a null extras map, print as "null".
        sb.append(StringDecoder.decode("")).append(name).append('\'');
        sb.append(StringDecoder.decode("")).append(value).append('\'');
        sb.append(StringDecoder.decode("")).append(extras).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public String getValue()
    {
        return value;
    }

    public Map<String, String> getExtras()
    {
        return extras;
    }

    public String getName()
    {
        return name;
    }
}
