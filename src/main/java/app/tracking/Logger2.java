package app.tracking;

/** The crash and analytics kits' shared logger (info and up); registered kits are KitRegistry's. */
public final class Logger2 extends LevelLogger {
    private static final Logger2 instance = new Logger2();

    private Logger2() {
    }

    public static Logger2 getLogger() {
        return instance;
    }

    public static Logger2 getInstance() {
        return instance;
    }

    public static <T extends AppContext> T getRegistered(Class<T> type) {
        return KitRegistry.getKit(type);
    }

    public void log(String tag, String msg) {
        logDebug(tag, msg);
    }

    public void log(String tag, String msg, Throwable t) {
        logDebug(tag, msg, t);
    }

    public void log(int priority, String tag, String msg) {
        println(priority, tag, msg);
    }

    public void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public void warn(String tag, String msg) {
        logWarning(tag, msg);
    }

    public void error(String tag, String msg) {
        logError(tag, msg);
    }

    public void error(String tag, String msg, Throwable t) {
        logError(tag, msg, t);
    }
}
