package app.tracking;

import android.app.Application;

import java.util.Map;

public interface ServiceApi {

     void init(Application context);

     void trackEvent(String eventName, boolean success, ResultCallback4 callback, Map<String, ?> extras);

     void setConfig(ActivityListener config);

     boolean isEnabled();

     String getUserId();

     String getAppId();

     void addListener(String event, ResultCallback4 callback);

     void removeListener(String event, ResultCallback4 callback);

     void reset();
}
