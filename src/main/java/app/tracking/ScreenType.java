package app.tracking;

/** How a screen counts in the screen-time totals: an activity, an in-activity view (fluyt), or a summary row's type. */
public enum ScreenType {
    activity, fluyt, count, all_duration;

    public static final Resolver Companion = new Resolver();

    public static final class Resolver {
        private Resolver() {
        }

        /** The type the screen was registered with (ServiceApi.addListener), else the given one, by name. */
        public String resolve(String screen, ScreenType fallback) {
            ServiceApi api = SdkHost.Companion.getServiceApi();
            ScreenType type = api == null ? null : api.getScreenTypes().get(screen);
            return (type != null ? type : fallback).name();
        }
    }
}
