/*
 * Routes log lines to logcat through one shared instance, dropping lines below INFO unless the
 * caller passes non-zero flag bits. An optional LogInterceptor can swallow a line before it is
 * printed. Each level method funnels into logDefault and then logInternal, which applies the level
 * filter and calls printLine; printLine consults the interceptor and then calls Log.println. When
 * a throwable is present, its stack trace is printed as a second line at the same level.
 */
package app.tracking;

import android.util.Log;

/**
 * A minimal logging facade that can intercept logs before they hit logcat.
 */
public final class Logger4 {
    /**
     * Shared by every call to printLine; while it is null, each line goes straight to logcat.
     */
    private static LogInterceptor filter;
    public static final Logger4 instance;
    private static int ERROR_LEVEL;
    private static int FLAG_BIT_0;
    private static int FLAG_BIT_1;
    private static int FLAG_BIT_10;
    private static int FLAG_BIT_11;
    private static int FLAG_BIT_12;
    private static int FLAG_BIT_13;
    private static int FLAG_BIT_14;
    private static int FLAG_BIT_15;
    private static int FLAG_BIT_16;
    private static int FLAG_BIT_17;
    private static int FLAG_BIT_2;
    private static int FLAG_BIT_3;
    private static int FLAG_BIT_4;
    private static int FLAG_BIT_5;
    private static int FLAG_BIT_6;
    private static int FLAG_BIT_7;
    private static int FLAG_BIT_8;
    private static int FLAG_BIT_9;
    private static int ALL_BITS;
    private static int ALL_FLAGS;
    private static int INFO_LEVEL;
    private static int MIN_LEVEL;
    private static int NO_FLAGS;
    private static int VERBOSE_LEVEL;
    private static int WARN_LEVEL;
    private static int DEBUG_LEVEL;

    /**
     * Allows callers to selectively drop log lines by returning true.
     */
    public interface LogInterceptor {
        /**
         * Returning true drops the line; returning false lets printLine pass it on to Log.println.
         */
        boolean intercept(int priority, String tag, String msg);
    }

    private Logger4() {
    }

    static {
        Logger4 observer = new Logger4();
        instance = observer;
        // These match the android.util.Log priorities ERROR 6, WARN 5, INFO 4, DEBUG 3 and VERBOSE
        // 2, so they can be handed to Log.println unchanged.
        ERROR_LEVEL = 6;
        WARN_LEVEL = 5;
        INFO_LEVEL = 4;
        DEBUG_LEVEL = 3;
        VERBOSE_LEVEL = 2;
        MIN_LEVEL = INFO_LEVEL;
        // FLAG_BIT_n is 1 shifted left by n, giving one distinct bit for each n from 0 through 17.
        FLAG_BIT_0 = 1;
        FLAG_BIT_1 = 1 << 1;
        FLAG_BIT_2 = 1 << 2;
        FLAG_BIT_3 = 1 << 3;
        FLAG_BIT_4 = 1 << 4;
        FLAG_BIT_5 = 1 << 5;
        FLAG_BIT_6 = 1 << 6;
        FLAG_BIT_7 = 1 << 7;
        FLAG_BIT_8 = 1 << 8;
        FLAG_BIT_9 = 1 << 9;
        FLAG_BIT_10 = 1 << 10;
        FLAG_BIT_11 = 1 << 11;
        FLAG_BIT_12 = 1 << 12;
        FLAG_BIT_13 = 1 << 13;
        FLAG_BIT_14 = 1 << 14;
        FLAG_BIT_15 = 1 << 15;
        FLAG_BIT_16 = 1 << 16;
        FLAG_BIT_17 = 1 << 17;
        ALL_BITS = -1;
        NO_FLAGS = 0;
        // ORing with ALL_BITS (-1) sets every bit, so ALL_FLAGS is -1 whatever the other terms
        // are. The two-argument overloads pass it, so their lines always pass the level filter.
        ALL_FLAGS = FLAG_BIT_3 | (FLAG_BIT_12 | ALL_BITS) | FLAG_BIT_4 | FLAG_BIT_15;
    }

    public final void warn(int flags, String tag, String msg) {
        NullChecks.checkParameter(tag, StringDecoder.decode(""));
        NullChecks.checkParameter(msg, StringDecoder.decode(""));
        logDefault(this, flags, WARN_LEVEL, tag, msg, null, 16, null);
    }

    public final void warn(String tag, String msg) {
        NullChecks.checkParameter(tag, StringDecoder.decode(""));
        NullChecks.checkParameter(msg, StringDecoder.decode(""));
        warn(ALL_FLAGS, tag, msg);
    }

    public final void info(int flags, String tag, String msg) {
        NullChecks.checkParameter(tag, StringDecoder.decode(""));
        NullChecks.checkParameter(msg, StringDecoder.decode(""));
        logDefault(this, flags, INFO_LEVEL, tag, msg, null, 16, null);
    }

    public final void info(String tag, String msg) {
        NullChecks.checkParameter(tag, StringDecoder.decode(""));
        NullChecks.checkParameter(msg, StringDecoder.decode(""));
        info(ALL_FLAGS, tag, msg);
    }

    public final void debug(int flags, String tag, String msg) {
        NullChecks.checkParameter(tag, StringDecoder.decode(""));
        NullChecks.checkParameter(msg, StringDecoder.decode(""));
        logDefault(this, flags, DEBUG_LEVEL, tag, msg, null, 16, null);
    }

    public final void debug(String tag, String msg) {
        NullChecks.checkParameter(tag, StringDecoder.decode(""));
        NullChecks.checkParameter(msg, StringDecoder.decode(""));
        debug(ALL_FLAGS, tag, msg);
    }

    public final void printLine(int level, String tag, String msg) {
        NullChecks.checkParameter(tag, StringDecoder.decode(""));
        NullChecks.checkParameter(msg, StringDecoder.decode(""));
        LogInterceptor localInterceptor = filter;
        if (localInterceptor != null) {
            if (localInterceptor == null) {
                NullChecks.throwNpe();
            }
            if (localInterceptor.intercept(level, tag, msg)) {
                return;
            }
        }
        Log.println(level, tag, msg);
    }

    public final void logAtLevel(int level, String tag, String msg) {
        NullChecks.checkParameter(tag, StringDecoder.decode(""));
        NullChecks.checkParameter(msg, StringDecoder.decode(""));
        logDefault(this, ALL_FLAGS, level, tag, msg, null, 16, null);
    }

    /**
     * Bit 16 of i3 selects the default for the throwable, which is null. Every call in this class
     * passes 16, so these lines carry no stack trace; obj is ignored.
     */
    public static /* synthetic */ void logDefault(Logger4 logger4, int i, int i2, String str, String str2, Throwable th, int i3, Object obj) {
        if ((i3 & 16) != 0) {
            th = null;
        }
        logger4.logInternal(i, i2, str, str2, th);
    }

    public final void logInternal(int flags, int level, String tag, String msg, Throwable thrown) {
        NullChecks.checkParameter(tag, StringDecoder.decode(""));
        NullChecks.checkParameter(msg, StringDecoder.decode(""));
        // A line is dropped only when it is below INFO and carries no flag bits. For example,
        // debug(0, tag, msg) has level 3 < 4 and 0 & -1 == 0, so it is skipped. debug(tag, msg)
        // passes flags -1, and -1 & -1 is non-zero, so it is printed.
        if (level < MIN_LEVEL && (flags & ALL_FLAGS) == NO_FLAGS) {
            return;
        }
        printLine(level, tag, msg);
        if (thrown != null) {
            String throwable = Log.getStackTraceString(thrown);
            NullChecks.checkExpression(throwable, StringDecoder.decode(""));
            printLine(level, tag, throwable);
        }
    }
}
