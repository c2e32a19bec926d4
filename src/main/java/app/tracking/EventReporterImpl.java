/*
 * Implements EventReporter by forwarding each call to the SamplingSdk singleton, so every instance
 * shares the same SamplingSdk state. The setters and init return this for chaining.
 */
package app.tracking;

import android.content.Context;

import org.json.JSONObject;

public class EventReporterImpl implements EventReporter {

    @Override
    public EventReporter setAppInfo(AppInfo3 appInfo3) {
        SamplingSdk.getInstance().setConfig(appInfo3);
        return this;
    }

    @Override
    public EventReporter setListener(ReportListener reportListener) {
        SamplingSdk.getInstance().setListener(reportListener);
        return this;
    }

    @Override
    public void reportEvent(String eventType, JSONObject data) {
        // A call with a null type or null data is dropped silently; nothing reaches SamplingSdk.
        if (eventType != null && data != null)
            SamplingSdk.getInstance().addEvent(eventType, data);
    }

    public EventReporter init(Context context) {
        SamplingSdk.getInstance().init(context);
        return this;
    }

}
