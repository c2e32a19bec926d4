package app.tracking;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public interface AdSettings2 {
    String getBaseUrl();
    boolean isDebugEnabled();
    String getAppName();
    String getVersion();
    String getKey();
    String getToken();
    String getRegion();
    String getSessionId();
    NameProvider getNameProvider();
    HashMap<Integer, String> getNameMap();
    HashMap<Integer, String> getIdMap();
    String getPackage();
    String getUserAgent();
    String getLocale();
    String getPlacement();
    boolean isTestMode();
    int getTimeout();
    boolean isCacheEnabled();
    boolean isTrackingAllowed();

    void init(Context applicationContext);
    void track(String eventName, Map<String, ? extends Object> payload);
    void logCustom(String key, Map<String, ? extends Object> metadata);
    void setValue(String key, int value);
    void sendEvent(String eventType, Map<String, ? extends Object> payload);
}
