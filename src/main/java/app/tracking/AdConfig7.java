/*
 * Holds fixed integer settings and three string keys as static fields, exposed through getters on
 * a single INSTANCE. Each field is set by its initializer and then set again to the same value in
 * the static block, so the integer getters return 5000, 100, 3000, 500, 20, 99 and 1000.
 */
package app.tracking;

public final class AdConfig7 {
    private static String primaryKey = StringDecoder.decode("");
    private static String secondaryKey = StringDecoder.decode("");
    private static int longTimeout = 5000;
    private static int minDelay = 100;
    private static int shortTimeout = 3000;
    private static int pollInterval = 500;
    private static int maxRetries = 20;
    private static int maxPercent = 99;
    private static int delay = 1000;

    static {
        primaryKey = StringDecoder.decode("");
        secondaryKey = StringDecoder.decode("");

        longTimeout = 5000;
        minDelay = 100;
        shortTimeout = 3000;
        pollInterval = 500;
        maxRetries = 20;
        maxPercent = 99;
        delay = 1000;

    }

    /**
     * Declared after the static block, so it is assigned later in class initialization; no getter
     * exposes it.
     */
    private static String tertiaryKey = StringDecoder.decode("");
    public static final AdConfig7 INSTANCE = new AdConfig7();
    /**
     * Assigned after INSTANCE is built; the empty constructor does not read it, so getTag returns
     * the simple class name once initialization finishes.
     */
    private static final String TAG = AdConfig7.class.getSimpleName();

    private AdConfig7() {
    }

    public final String getTag() {
        return TAG;
    }

    public final String getPrimaryKey() {
        return primaryKey;
    }

    public final String getSecondaryKey() {
        return secondaryKey;
    }

    public final int getLongTimeout() {
        return longTimeout;
    }

    public final int getMinDelay() {
        return minDelay;
    }

    public final int getShortTimeout() {
        return shortTimeout;
    }

    public final int getPollInterval() {
        return pollInterval;
    }

    public final int getMaxRetries() {
        return maxRetries;
    }

    public final int getMaxPercent() {
        return maxPercent;
    }

    public final int getDelay() {
        return delay;
    }
}
