/*
 * Fallback AppConfig that answers every getter with a fixed value and does nothing on trackEvent.
 * getTrustMeta returns null, debug is off, and getOrDefault hands back the supplied default.
 * Lookups through this config therefore act as if no key had ever been stored.
 */
package app.tracking;

import com.fenreto.p.TrustMeta;

import java.util.Map;

public class DefaultAppConfig implements AppConfig {
    @Override
    public String getAppKey() {
        return StringDecoder.decode("");
    }

    @Override
    public String getUserId() {
        return StringDecoder.decode("");
    }

    @Override
    public String getChannel() {
        return StringDecoder.decode("");
    }

    @Override
    public String getDeviceId() {
        return StringDecoder.decode("");
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode("");
    }

    @Override
    public String getRegion() { return StringDecoder.decode(""); }

    @Override
    public String getVersionName() { return StringDecoder.decode(""); }

    @Override
    public String getFlavor() { return StringDecoder.decode(""); }

    @Override
    public String getSecret() {
        return StringDecoder.decode("");
    }

    @Override
    public TrustMeta getTrustMeta() {
        return null;
    }

    /**
     * Events are discarded; no tracking happens through this config.
     */
    @Override
    public void trackEvent(String event, String action, Map<String, Object> extras) { }

    @Override
    public String getPushToken() {
        return "";
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    /**
     * The key is ignored, so every caller gets back its own fallback value.
     */
    @Override
    public String getOrDefault(String key, String defaultValue) {
        return defaultValue;
    }
}
