/*
 * Holds decoded string constants and string arrays as static state, built once when the class is
 * first loaded. Every value comes from StringDecoder.decode during class initialization, so an
 * exception in that decoder surfaces as an initialization error on the first access to any member.
 * The getters return the arrays themselves, so all callers share them.
 */
package app.tracking;

/**
 * Holds configuration-related string constants and string arrays.
 */
public final class ConfigStrings {
    /**
     * The three INSTANCE_TAG values are public and read directly. Because they are computed by a
     * method call, they are not compile-time constants, so callers read them at run time and they
     * are never inlined into other classes.
     */
    public static final String INSTANCE_TAG_1 = StringDecoder.decode("");
    public static final String INSTANCE_TAG_2 = StringDecoder.decode("");
    public static final String INSTANCE_TAG_3 = StringDecoder.decode("");

    /**
     * These forty private strings have no getter in this class. Each is decoded during class
     * initialization in declaration order, so all forty decodes run before any member of the class
     * can be used.
     */
    private static final String configString1 = StringDecoder.decode("");
    private static final String configString2 = StringDecoder.decode("");
    private static final String configString3 = StringDecoder.decode("");
    private static final String configString4 = StringDecoder.decode("");
    private static final String configString5 = StringDecoder.decode("");
    private static final String configString6 = StringDecoder.decode("");
    private static final String configString7 = StringDecoder.decode("");
    private static final String configString8 = StringDecoder.decode("");
    private static final String configString9 = StringDecoder.decode("");
    private static final String configString10 = StringDecoder.decode("");
    private static final String configString11 = StringDecoder.decode("");
    private static final String configString12 = StringDecoder.decode("");
    private static final String configString13 = StringDecoder.decode("");
    private static final String configString14 = StringDecoder.decode("");
    private static final String configString15 = StringDecoder.decode("");
    private static final String configString16 = StringDecoder.decode("");
    private static final String configString17 = StringDecoder.decode("");
    private static final String configString18 = StringDecoder.decode("");
    private static final String configString19 = StringDecoder.decode("");
    private static final String configString20 = StringDecoder.decode("");
    private static final String configString21 = StringDecoder.decode("");
    private static final String configString22 = StringDecoder.decode("");
    private static final String configString23 = StringDecoder.decode("");
    private static final String configString24 = StringDecoder.decode("");
    private static final String configString25 = StringDecoder.decode("");
    private static final String configString26 = StringDecoder.decode("");
    private static final String configString27 = StringDecoder.decode("");
    private static final String configString28 = StringDecoder.decode("");
    private static final String configString29 = StringDecoder.decode("");
    private static final String configString30 = StringDecoder.decode("");
    private static final String configString31 = StringDecoder.decode("");
    private static final String configString32 = StringDecoder.decode("");
    private static final String configString33 = StringDecoder.decode("");
    private static final String configString34 = StringDecoder.decode("");
    private static final String configString35 = StringDecoder.decode("");
    private static final String configString36 = StringDecoder.decode("");
    private static final String configString37 = StringDecoder.decode("");
    private static final String configString38 = StringDecoder.decode("");
    private static final String configString39 = StringDecoder.decode("");
    private static final String configString40 = StringDecoder.decode("");

    /**
     * INSTANCE is created before the arrays below are assigned, because static initializers run in
     * textual order. The constructor reads nothing, so this order is harmless now, but a field
     * access added to the constructor would see the arrays as null.
     */
    public static final ConfigStrings INSTANCE = new ConfigStrings();
    private static final String[] configArray1 = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
    /**
     * configArray2 is the only array with seven entries. configArray1 and configArray10 hold two
     * each, and every other array holds one.
     */
    private static final String[] configArray2 = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
    private static final String[] configArray3 = new String[]{StringDecoder.decode("")};
    /**
     * final only stops the field from being pointed at another array; the entries of the array can
     * still be overwritten by anyone holding it.
     */
    private static final String[] configArray4 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray5 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray6 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray7 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray8 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray9 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray10 = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
    private static final String[] configArray11 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray12 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray13 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray14 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray15 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray16 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray17 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray18 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray19 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray20 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray21 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray22 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray23 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray24 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray25 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray26 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray27 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray28 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray29 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray30 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray31 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray32 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray33 = new String[]{StringDecoder.decode("")};
    private static final String[] configArray34 = new String[]{StringDecoder.decode("")};

    /**
     * The private constructor leaves INSTANCE as the only instance, and callers reach the getters
     * through it.
     */
    private ConfigStrings() {
    }

    /**
     * Returns the array itself without copying it, so an element written by one caller is seen by
     * every later caller of this getter for the rest of the process.
     */
    public final String[] getConfigArray2() {
        return configArray2;
    }

    public final String[] getConfigArray3() {
        return configArray3;
    }

    public final String[] getConfigArray4() {
        return configArray4;
    }

    public final String[] getConfigArray5() {
        return configArray5;
    }

    public final String[] getConfigArray6() {
        return configArray6;
    }

    public final String[] getConfigArray7() {
        return configArray7;
    }

    public final String[] getConfigArray8() {
        return configArray8;
    }

    public final String[] getConfigArray9() {
        return configArray9;
    }

    /**
     * Returns configArray10, which has exactly two entries, so only indices 0 and 1 are valid.
     */
    public final String[] getConfigArray10() {
        return configArray10;
    }

    public final String[] getConfigArray11() {
        return configArray11;
    }

    public final String[] getConfigArray12() {
        return configArray12;
    }

    public final String[] getConfigArray13() {
        return configArray13;
    }

    public final String[] getConfigArray14() {
        return configArray14;
    }

    public final String[] getConfigArray15() {
        return configArray15;
    }

    public final String[] getConfigArray16() {
        return configArray16;
    }

    public final String[] getConfigArray17() {
        return configArray17;
    }

    /**
     * Like every getter here, this returns the shared one-element array; changing index 0 changes
     * it for every other reader too.
     */
    public final String[] getConfigArray18() {
        return configArray18;
    }

    public final String[] getConfigArray19() {
        return configArray19;
    }

    public final String[] getConfigArray20() {
        return configArray20;
    }

    public final String[] getConfigArray21() {
        return configArray21;
    }

    public final String[] getConfigArray22() {
        return configArray22;
    }

    public final String[] getConfigArray23() {
        return configArray23;
    }

    public final String[] getConfigArray24() {
        return configArray24;
    }

    public final String[] getConfigArray25() {
        return configArray25;
    }

    /**
     * The getters differ only in which static array they return. None of them decodes anything at
     * call time, so calling them never repeats the work done at class load.
     */
    public final String[] getConfigArray26() {
        return configArray26;
    }

    public final String[] getConfigArray27() {
        return configArray27;
    }

    public final String[] getConfigArray28() {
        return configArray28;
    }

    public final String[] getConfigArray29() {
        return configArray29;
    }

    public final String[] getConfigArray30() {
        return configArray30;
    }

    public final String[] getConfigArray31() {
        return configArray31;
    }

    public final String[] getConfigArray32() {
        return configArray32;
    }

    public final String[] getConfigArray33() {
        return configArray33;
    }

    /**
     * Index 0 is the only valid position in this one-element array; reading index 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final String[] getConfigArray34() {
        return configArray34;
    }
}
