/*
 * Settings and tracking contract used by the reporting classes: getters for app identity, build,
 * device, locale and per-id ad unit maps, plus init and event-sending methods.
 */
package app.tracking;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public interface AdSettings2 {
    String getAppKey();
    boolean isDebug();
    String getAppName();
    String getVersionName();
    String getChannel();
    String getPackageName();
    String getDeviceId();
    String getUserId();
    NameProvider getNameProvider();
    StringCallback getAdProvider();
    /**
     * Both maps key int ids to string ids and are exposed as concrete HashMap types.
     */
    HashMap<Integer, String> getAdUnitIds();
    HashMap<Integer, String> getPlacementIds();
    String getCountry();
    String getLanguage();
    String getInstallSource();
    String getBuildType();
    boolean isTestMode();
    int getVersionCode();
    boolean isTrackingEnabled();
    boolean isFirstLaunch();

    void init(Context applicationContext);
    void trackMap(String eventName, Map<String, ? extends Object> payload);
    /**
     * Implementations must accept null metadata, because AdRetryHandler passes null.
     */
    void trackSilently(String key, Map<String, ? extends Object> metadata);
    /**
     * AdEventReporter3.logCount forwards its counts here.
     */
    void logInt(String key, int value);
    void logMap(String eventType, Map<String, ? extends Object> payload);
}
