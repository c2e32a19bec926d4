package app.tracking;

import android.content.Context;

import java.util.Map;

/** The remote analytics sink of {@link Analytics}; its backend is not part of the app, so each event goes to the log. */
public final class AnalyticsTracker {
    public static final Companion companion = new Companion();
    private static volatile AnalyticsTracker instance;

    private final Context context;

    private AnalyticsTracker(Context context) {
        this.context = context;
    }

    public void logEvent(String event, Map<String, Object> params) {
        SdkHost.ServiceHub.logInfo(AnalyticsTracker.class.getSimpleName(), context.getPackageName() + " " + event + " " + params);
    }

    public static final class Companion {
        private Companion() {
        }

        public AnalyticsTracker getInstance(Context context) {
            if (instance == null) {
                synchronized (this) {
                    if (instance == null) {
                        instance = new AnalyticsTracker(context.getApplicationContext());
                    }
                }
            }
            return instance;
        }
    }
}
