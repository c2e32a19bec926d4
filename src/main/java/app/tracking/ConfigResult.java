package app.tracking;

/** The crash and analytics kits' server settings: the event upload settings and the feature switch. */
public class ConfigResult {
    public final AdAction settings;
    public final Features features;

    public ConfigResult(AdAction settings, Features features) {
        this.settings = settings;
        this.features = features;
    }

    public static final class Features {
        public final boolean enabled;

        public Features(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
