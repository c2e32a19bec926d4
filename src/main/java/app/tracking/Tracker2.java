/*
 * Holds one lazily created tracker for the process. init configures TrackerConfig with a
 * ReportSender, registers an ActivityObserver built on the config's notifier with the service API,
 * and sets the session timeout; after that, onEvent forwards events to EventLogger. Get the shared
 * object through holder.getInstance().
 */
package app.tracking;

import android.app.Application;

public final class Tracker2 {

    /**
     * Volatile so the double-checked creation in Holder hands other threads a fully constructed
     * object.
     */
    private static volatile Tracker2 instance;

    private boolean initialized;

    public static final Holder holder = new Holder(null);

    private Tracker2() {
    }

    public Tracker2(ConstructorMarker marker) {
        this();
    }

    public static final Tracker2 getInstance() {
        return instance;
    }

    public static final void setInstance(Tracker2 tracker) {
        instance = tracker;
    }

    public final void init(Application application) {
        Intrinsics.checkParameterIsNotNull(application, StringDecoder.decode(""));
        TrackerConfig.init(application, SdkHost.INSTANCE.isDebug(), (SessionProvider) new ReportSender());
        TrackerConfig client = TrackerConfig.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(client, StringDecoder.decode(""));
        ActivityTracker10 activityTracker = client.getNotifier();
        SdkHost.Companion.getServiceApi().setConfig((ActivityListener) new ActivityObserver(activityTracker));
        // 120000 ms is a two-minute session timeout.
        TrackerConfig.getInstance().setSessionTimeout(120000L);
        // Set last, so onEvent keeps dropping events until every setup step above has returned.
        initialized = true;
    }

    public final void onEvent(String event) {
        Intrinsics.checkParameterIsNotNull(event, StringDecoder.decode(""));
        // events are only forwarded once init(Application) has run
        if (initialized) {
            EventLogger.logEvent(event);
        }
    }

    public static final class Holder {
        private Holder() {
        }

        public Holder(ConstructorMarker marker) {
            this();
        }

        public final Tracker2 getInstance() {
            // The unlocked check skips locking once an instance exists; the second check under the
            // class lock stops two racing threads from each creating one.
            if (Tracker2.getInstance() == null) {
                synchronized(Tracker2.class) {
                    if (Tracker2.getInstance() == null) {
                        Tracker2.setInstance(new Tracker2(null));
                    }

                    Unit unit = Unit.INSTANCE;
                }
            }

            return Tracker2.getInstance();
        }
    }
}
