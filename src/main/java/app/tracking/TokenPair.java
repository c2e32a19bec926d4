/*
 * A fixed set of key/value pairs built once in the static initializer, with each key and value
 * taken from StringDecoder. register rejects an empty key, a key already used or an empty value,
 * so each instance has a distinct, non-empty key and a non-empty value. The first seven
 * registrations keep no reference and only reserve their keys. The thirty options that follow are
 * the usable instances: the first twenty-five are package-private and the last five are public.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Key/value pair registered once per key; keys must be unique.
 */
public class TokenPair
{
    /**
     * Must stay declared before the static block, since static initializers run in textual order.
     * It tracks keys only, so two pairs may share a value.
     */
    private final static Set<String> registeredNames = new HashSet<String>(32);
    private final String key;
    private final String value;
    /**
     * These are blank finals, and the compiler requires each to be assigned exactly once in the
     * static block below.
     */
    static final TokenPair option01;
    static final TokenPair option02;
    static final TokenPair option03;
    static final TokenPair option04;
    static final TokenPair option05;
    static final TokenPair option06;
    static final TokenPair option07;
    static final TokenPair option08;
    static final TokenPair option09;
    static final TokenPair option10;
    static final TokenPair option11;
    static final TokenPair option12;
    static final TokenPair option13;
    static final TokenPair option14;
    static final TokenPair option15;
    static final TokenPair option16;
    static final TokenPair option17;
    static final TokenPair option18;
    static final TokenPair option19;
    static final TokenPair option20;
    static final TokenPair option21;
    static final TokenPair option22;
    static final TokenPair option23;
    static final TokenPair option24;
    static final TokenPair option25;
    public static final TokenPair option26;
    public static final TokenPair option27;
    public static final TokenPair option28;
    public static final TokenPair option29;
    public static final TokenPair option30;

    static
    {
        // The instances from these seven calls are discarded; their keys are still recorded, so
        // any later register with the same key throws.
        register(StringDecoder.decode(""), StringDecoder.decode(""));
        register(StringDecoder.decode(""), StringDecoder.decode(""));
        register(StringDecoder.decode(""), StringDecoder.decode(""));
        register(StringDecoder.decode(""), StringDecoder.decode(""));
        register(StringDecoder.decode(""), StringDecoder.decode(""));
        register(StringDecoder.decode(""), StringDecoder.decode(""));
        register(StringDecoder.decode(""), StringDecoder.decode(""));
        // Each key is checked against every key registered above it, so the first repeat in this
        // list aborts class initialization.
        option01 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option02 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option03 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option04 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option05 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option06 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option07 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option08 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option09 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option10 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option11 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option12 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option13 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option14 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option15 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option16 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option17 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option18 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option19 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option20 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option21 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option22 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option23 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option24 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option25 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option26 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option27 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option28 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option29 = register(StringDecoder.decode(""), StringDecoder.decode(""));
        option30 = register(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Checks run in order: empty key, then duplicate key, then empty value. The key is recorded
     * only after all three pass, so a rejected pair leaves the set unchanged. Any throw here
     * occurs during class initialization, surfaces as ExceptionInInitializerError and makes
     * TokenPair unusable.
     */
    private static TokenPair register(String key, String value)
    {
        if (TextUtils.isEmpty(key))
        {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        if (registeredNames.contains(key))
        {
            throw new IllegalArgumentException(StringDecoder.decode("") + key);
        }

        if (TextUtils.isEmpty(value))
        {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        registeredNames.add(key);
        return new TokenPair(key, value);
    }

    /**
     * Private, so register is the only way to create a pair. equals is not overridden, so pairs
     * compare by identity.
     */
    private TokenPair(String key, String value)
    {
        this.key = key;
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public String getKey()
    {
        return key;
    }
}
