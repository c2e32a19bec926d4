/*
 * Holds the storage and cache objects used by the reporting code in a lazily created singleton,
 * and its setters replace the defaults. isEnabled is true only when a context is available and the
 * storage is of a class other than DefaultAppConfig. Until both hold, the reporter calls that
 * check it do nothing.
 */
package app.tracking;

public class Config {

    private AppConfig storage;

    private PreferenceStore4 cache;


    static class ConfigHolder {
        private static Config INSTANCE = new Config();
    }

    private Config() {
        this.storage = new DefaultAppConfig();
        this.cache = new NoOpListener();
    }


    public static Config getInstance() {
        return ConfigHolder.INSTANCE;
    }


    public static AppConfig getStorage() {
        return ConfigHolder.INSTANCE.storage;
    }

    public static PreferenceStore4 getCache() {
        return ConfigHolder.INSTANCE.cache;
    }

    public static boolean isEnabled() {
        return ContextHolder.isAvailable() &&
                ConfigHolder.INSTANCE.storage.getClass() != DefaultAppConfig.class;
    }


    public void setStorage(AppConfig storage) {
        this.storage = storage;
    }

    public void setCache(PreferenceStore4 cache) {
        this.cache = cache;
    }

    public static void flush() {
        EventReporter4.flushPending();
    }


}
