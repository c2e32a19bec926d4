/*
 * Pairs an ad unit id with an optional map of string extras; instances come only from the static
 * create factories.
 */
package app.tracking;

import java.util.Map;

public class AdUnitConfig {
    private final String adUnitId;
    private Map<String, String> extras;

    private AdUnitConfig(String adUnitId, Map<String, String> extras) {
        this.adUnitId = adUnitId;
        this.extras = extras;
    }

    public static AdUnitConfig create(String adUnitId) {
        // The one-argument form leaves extras null, so callers of getExtras must handle null.
        return AdUnitConfig.create(adUnitId, null);
    }

    public static AdUnitConfig create(String adUnitId, Map<String, String> extras) {
        return new AdUnitConfig(adUnitId, extras);
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    /**
     * Returns the stored map itself, so a caller's changes show here.
     */
    public Map<String, String> getExtras() {
        return this.extras;
    }
}
