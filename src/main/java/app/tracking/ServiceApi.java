/*
 * Declares a tracking service contract: initialize with the Application, track events, add or
 * remove ScreenType callbacks by event name, set configuration, read state and identifiers, and
 * reset.
 */
package app.tracking;

import android.app.Application;

import androidx.collection.ArrayMap;

import java.util.Map;

public interface ServiceApi {

     void init(Application context);

     void trackEvent(String eventName, boolean success, ScreenType callback, Map<String, ?> extras);

     void setConfig(ActivityListener config);

     boolean isEnabled();

     String getUserId();

     String getAppId();

     void addListener(String event, ScreenType callback);

     void removeListener(String event, ScreenType callback);

     void reset();

     ArrayMap<String, ScreenType> getScreenTypes();
}
