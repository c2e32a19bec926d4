/*
 * Process-wide holder for the route list and payload listener that DeepLinkRouter consults.
 * ensureInitialized lazily creates the single instance with double-checked locking on the
 * Companion and registers it as a TargetsListener with the SDK host registry. onTargets then
 * replaces the route list. Until then, getRoutes returns null.
 */
package app.tracking;

import java.util.List;

public final class AdSettings implements TargetsListener {
    private PayloadListener settings;
    private List<RouteTarget> routes;
    /**
     * volatile so that a thread seeing a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile AdSettings instance;
    public static final AdSettings.Companion Companion = new AdSettings.Companion((ConstructorMarker) null);

    private AdSettings() {
    }

    public AdSettings(ConstructorMarker $constructor_marker) {
        this();
    }

    public static final AdSettings getInstance() {
        return instance;
    }

    public static final void setInstance(AdSettings value) {
        instance = value;
    }

    public final List<RouteTarget> getRoutes() {
        return this.routes;
    }

    @Override
    public void onTargets(List<RouteTarget> routeTargetList) {
        Checks.checkNotNullParameter(routeTargetList, StringDecoder.decode(""));
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list show up in route lookups.
        this.routes = routeTargetList;
    }


    public final PayloadListener getSettings() {
        return this.settings;
    }

    public static final class Companion {
        public final AdSettings getInstance() {
            return AdSettings.getInstance();
        }

        public final void setInstance(AdSettings value) {
            AdSettings.setInstance(value);
        }

        /**
         * Registers on every call, even when the instance already existed, so repeated calls hand
         * the same listener to register each time.
         */
        public final void ensureInitialized() {
            SdkHost.Registry registry = SdkHost.Registry.INSTANCE;
            AdSettings current = this.getInstance();
            if (current == null) {
                // Re-reads under the lock so two threads that both passed the first null check
                // still create only one instance.
                synchronized (this) {
                    current = AdSettings.Companion.getInstance();
                    if (current == null) {
                        current = new AdSettings((ConstructorMarker) null);
                        AdSettings.Companion.setInstance(current);
                    }
                }
            }

            registry.register((TargetsListener) current);
        }


        private Companion() {
        }

        public Companion(ConstructorMarker $constructor_marker) {
            this();
        }
    }
}
