/*
 * Chainable setters for app info and a result listener, plus reportEvent for sending one typed
 * JSON event.
 */
package app.tracking;

import org.json.JSONObject;

public interface EventReporter {
    EventReporter setAppInfo(AppInfo3 appInfo3);

    EventReporter setListener(ReportListener reportListener);

    void reportEvent(String eventType, JSONObject data);
}
