/*
 * Contract for the configuration the push code reads: identity and version strings, the server URL
 * and region, TLS trust data, an event-tracking hook, and a keyed lookup that takes a fallback
 * value.
 */
package app.tracking;

import com.fenreto.p.TrustMeta;

import java.util.Map;

public interface AppConfig {
    String KEY_PRIMARY = StringDecoder.decode("");
    String KEY_TERTIARY = StringDecoder.decode("");
    String KEY_SECONDARY = StringDecoder.decode("");

    boolean isDebug();
    String getVersionName();
    String getPushToken();
    String getFlavor();
    String getAppKey();
    String getUserId();
    String getDeviceId();
    String getRegion();
    String getChannel();
    String getBaseUrl();
    String getSecret();
    TrustMeta getTrustMeta();

    void trackEvent(String event, String action, Map<String, Object> extras);

    String getOrDefault(String key, String defaultValue);
}
