package app.tracking;

/**
 * The kits' server settings (the kits read them as RemoteConfig.getInstance(), a name the hub's remote config holds).
 * None are loaded: the settings loader (CachedConfigLoader and its parser) is not built yet, so the kits run on
 * their defaults.
 */
final class KitSettings {
    private static final KitSettings instance = new KitSettings();
    private volatile ConfigResult config;

    static KitSettings getInstance() {
        return instance;
    }

    ConfigResult getConfig() {
        return config;
    }

    ConfigResult fetch() {
        return config;
    }
}
