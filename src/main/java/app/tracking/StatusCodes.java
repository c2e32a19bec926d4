/*
 * Singleton that exposes two int codes, 0 and 1, through getCode0 and getCode1.
 */
package app.tracking;

public final class StatusCodes {

    public static final StatusCodes INSTANCE = new StatusCodes();
    private static final int code0 = 0;
    private static int code1 = 1;

    private StatusCodes() {
    }

    public final int getCode0() {
        return code0;
    }

    public final int getCode1() {
        return code1;
    }
}
