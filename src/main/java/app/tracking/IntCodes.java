/*
 * Singleton that exposes a fixed set of int codes through getters, reached via INSTANCE. Each
 * field holds the number in its name, e.g. code24 is 24, and each getter returns its field
 * unchanged.
 */
package app.tracking;

public final class IntCodes {

    /**
     * The private constructor keeps this the only instance, but the fields are static, so the
     * values are shared by the class, not held per instance.
     */
    public static final IntCodes INSTANCE = new IntCodes();
    /**
     * Nothing in this class assigns these non-final fields after initialization, so each getter
     * returns the initial value, e.g. getCode47 returns 47.
     */
    private static int code1 = 1;
    private static int code2 = 2;
    private static int code4 = 4;
    private static int code5 = 5;
    /**
     * The final constants declared among the fields have no getter in this class and are reachable
     * only from inside it.
     */
    private static final int code6 = 6;
    private static int code7 = 7;
    private static final int code9 = 9;
    private static final int code10 = 10;
    private static int code12 = 12;
    private static final int code13 = 13;
    private static final int code19 = 19;
    private static final int code20 = 20;
    private static final int code21 = 21;
    private static final int code22 = 22;
    private static int code24 = 24;
    private static int code25 = 25;
    private static int code28 = 28;
    private static int code29 = 29;
    private static int code30 = 30;
    private static int code31 = 31;
    private static int code32 = 32;
    private static int code33 = 33;
    private static int code34 = 34;
    private static int code35 = 35;
    private static int code36 = 36;
    private static int code37 = 37;
    private static int code38 = 38;
    private static final int code39 = 39;
    private static final int code40 = 40;
    private static final int code41 = 41;
    private static int code42 = 42;
    private static int code43 = 43;
    private static int code44 = 44;
    private static int code45 = 45;
    private static int code46 = 46;
    private static int code47 = 47;

    private IntCodes() {
    }

    /**
     * Getters are provided only for the non-final fields.
     */
    public final int getCode1() {
        return code1;
    }

    public final int getCode2() {
        return code2;
    }

    public final int getCode4() {
        return code4;
    }

    public final int getCode5() {
        return code5;
    }

    public final int getCode7() {
        return code7;
    }

    public final int getCode12() {
        return code12;
    }

    public final int getCode24() {
        return code24;
    }

    public final int getCode25() {
        return code25;
    }

    public final int getCode28() {
        return code28;
    }

    public final int getCode29() {
        return code29;
    }

    public final int getCode30() {
        return code30;
    }

    public final int getCode31() {
        return code31;
    }

    public final int getCode32() {
        return code32;
    }

    public final int getCode33() {
        return code33;
    }

    public final int getCode34() {
        return code34;
    }

    public final int getCode35() {
        return code35;
    }

    public final int getCode36() {
        return code36;
    }

    public final int getCode37() {
        return code37;
    }

    public final int getCode38() {
        return code38;
    }

    public final int getCode42() {
        return code42;
    }

    public final int getCode43() {
        return code43;
    }

    public final int getCode44() {
        return code44;
    }

    public final int getCode45() {
        return code45;
    }

    public final int getCode46() {
        return code46;
    }

    public final int getCode47() {
        return code47;
    }
}
