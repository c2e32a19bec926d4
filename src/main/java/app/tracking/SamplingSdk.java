/*
 * Process-wide singleton that holds the application context, config and report listener. It routes
 * added events into an EventSampler built with a settings-backed store, an in-memory cache and the
 * HTTP reporter. isReady, which gates uploads, holds only after init with a non-null context and a
 * setConfig with a non-null config.
 */
package app.tracking;

import android.content.Context;

import org.json.JSONObject;

public class SamplingSdk {
    private static SamplingSdk instance;

    private ReportListener listener;

    private UploadCallback eventSink;
    private AppInfo3 config;
    private Context context;

    public static SamplingSdk getInstance() {
        if (instance == null) {
            synchronized (SamplingSdk.class) {
                if (instance == null) {
                    instance = new SamplingSdk();
                }
            }
        }
        return instance;
    }

    public boolean isReady() {
        return context != null && config != null;
    }

    public void init(Context ctx) {
        if (ctx != null) {
            // Keeps the application context rather than the one passed in; a null argument leaves
            // any earlier context unchanged.
            context = ctx.getApplicationContext();
        }
    }

    public Context getContext() {
        return context;
    }

    public void setConfig(AppInfo3 config) {
        this.config = config;
    }

    public AppInfo3 getConfig() {
        return config;
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    public ReportListener getListener() {
        return listener;
    }

    public void addEvent(String eventName, JSONObject eventData) {
        // Events added before the SDK is ready are still sampled and cached, but their upload
        // fails until isReady holds.
        eventSink.onEvent(eventName, eventData);
    }

    public SamplingSdk() {
        eventSink = new EventSampler.Builder()
                .setTimestampStore(new SettingsStore3())
                .setEventCache(new MemoryEventCache())
                .setReporter(new ReporterImpl())
                .build();
    }
}
