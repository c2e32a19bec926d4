/*
 * A closed registry of named event categories, each created once during class initialization with
 * a label from StringDecoder. create rejects empty or repeated labels, so each instance has a
 * distinct label. Instances created with the extra true argument are also collected into a shared
 * set that getFlaggedTypes returns. The constructor and both create methods are private, so only
 * this class can make instances.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class EventCategory
{
    /**
     * Both sets must stay declared above the constants: static initializers run in textual order,
     * and moving the sets lower would leave them null when create runs.
     */
    private static final Set<String> registeredNames = new HashSet<String>(32);
    /**
     * EventCategory does not override equals or hashCode, so this set compares instances by
     * identity.
     */
    private static final Set<EventCategory> flaggedTypes = new HashSet<EventCategory>(16);

    public final static EventCategory type01 = create(StringDecoder.decode(""));
    public final static EventCategory type02 = create(StringDecoder.decode(""));
    public final static EventCategory type03 = create(StringDecoder.decode(""));
    public final static EventCategory type04 = create(StringDecoder.decode(""));
    public final static EventCategory type05 = create(StringDecoder.decode(""));
    public final static EventCategory type06 = create(StringDecoder.decode(""));
    public final static EventCategory type07 = create(StringDecoder.decode(""), true);
    public final static EventCategory type08 = create(StringDecoder.decode(""), true);
    public final static EventCategory type09 = create(StringDecoder.decode(""), true);
    public final static EventCategory type10 = create(StringDecoder.decode(""), true);
    public final static EventCategory type11 = create(StringDecoder.decode(""));
    public final static EventCategory type12 = create(StringDecoder.decode(""), true);
    public final static EventCategory type13 = create(StringDecoder.decode(""));
    public final static EventCategory type14 = create(StringDecoder.decode(""));
    public final static EventCategory type15 = create(StringDecoder.decode(""), true);
    public final static EventCategory type16 = create(StringDecoder.decode(""), true);
    public final static EventCategory type17 = create(StringDecoder.decode(""), true);
    public final static EventCategory type18 = create(StringDecoder.decode(""), true);
    public final static EventCategory type19 = create(StringDecoder.decode(""), true);
    public final static EventCategory APP_RESUMED = create(StringDecoder.decode(""));
    public final static EventCategory configFailure = create(StringDecoder.decode(""), true);
    public final static EventCategory requestFailure = create(StringDecoder.decode(""), true);
    public final static EventCategory shareFailure = create(StringDecoder.decode(""), true);
    public final static EventCategory sdkKeyMismatch = create(StringDecoder.decode(""));

    /**
     * Returns the live shared set, not a copy, so any change a caller makes is seen by every other
     * caller.
     */
    public static Set<EventCategory> getFlaggedTypes()
    {
        return flaggedTypes;
    }

    private final String label;

    static
    {
        // Runs after all the constants above and keeps no instances; it only reserves these two
        // labels so that no other create can reuse them.
        create(StringDecoder.decode(""));
        create(StringDecoder.decode(""));
    }

    private static EventCategory create(final String label)
    {
        return create(label, false);
    }

    /**
     * A rejected label throws during class initialization, which surfaces as
     * ExceptionInInitializerError and leaves the class unusable.
     */
    private static EventCategory create(final String label, final boolean fd)
    {
        if (TextUtils.isEmpty(label))
        {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        if (registeredNames.contains(label))
        {
            throw new IllegalArgumentException(StringDecoder.decode("") + label);
        }

        registeredNames.add(label);
        EventCategory type = new EventCategory(label);
        // The label is registered either way; fd only decides whether the instance also joins
        // flaggedTypes.
        if (fd) flaggedTypes.add(type);
        return type;
    }

    private EventCategory(String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }
}
