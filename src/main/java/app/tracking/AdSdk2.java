package app.tracking;

import android.app.Activity;
import android.content.Context;

/**
 * Main SDK class, responsible for managing the lifecycle of the SDK components.
 * It interacts with the host through EventCallback.
 */
public final class AdSdk2 {
    public static final Companion Companion = new Companion(null);


    private boolean initialized;

    public final boolean isInitialized() {
        return initialized;
    }

    public final boolean isEnabled() {
        return initialized;
    }

    public final boolean isDebugEnabled() {
        return initialized;
    }

    /**
     * Initialize the SDK and configure the SDK environment.
     */
    public final void init(Context context, EventCallback eventCallback) {
        // Initialize the components of the SDK
        ComponentHolder.INSTANCE.getComponents().init(context, eventCallback);
        StallMonitor.deviceInfo.getInstance().start(context, eventCallback);


        // Initialize core modules

        SessionProvider eventForwarder = new ReportSender();
        AppHealthReporter.instance.init(
                context,
                eventCallback,
                eventForwarder
        );

        AppHealthMonitor.instance.init(context, eventCallback, eventForwarder);
    }

    /**
     * Stop all running operations of the SDK components.
     */
    public final void stop() {
        ComponentHolder.INSTANCE.getComponents().stop();
    }

    /**
     * Start the SDK components.
     */
    public final void start() {
        ComponentHolder.INSTANCE.getComponents().start();

    }

    public final void attachActivity(Activity activity) {
        // Attach the activity to the SDK
        ActivityTracker5.Companion.getInstance().trackActivity(activity);
    }

    /**
     * Pause the SDK to suspend its operation.
     */
    public final void pause() {
        StallMonitor.deviceInfo.getInstance().pause();
    }

    /**
     * Resume the SDK to continue its operation.
     */
    public final void resume() {
        StallMonitor.deviceInfo.getInstance().scheduleCheck();
    }

    private AdSdk2() {
    }

    public AdSdk2(ConstructorMarker marker) {
        this();
    }

    /**
     * Gives access to the AdSdk2 singleton.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        /**
         * Get the singleton instance of the SDK.
         * The instance is held by a static nested class, so its initialization is thread-safe.
         */
        public final AdSdk2 getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }

        public final AdSdk2 isInitialized() {
            return getInstance();
        }

    }


    /**
     * Holds the singleton instance of the SDK.
     */
    static final class SingletonHolder {
        public static final SingletonHolder INSTANCE = new SingletonHolder();

        private SingletonHolder() {
        }

        private static final AdSdk2 instance;

        static {
            instance = new AdSdk2(null);
        }

        /**
         * Get the singleton instance of the SDK.
         */
        public final AdSdk2 getInstance() {
            return instance;
        }
    }

}
