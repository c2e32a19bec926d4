package app.tracking;

/** Whether the measurement SDK can run: its tasks build their WebViews from the context holder's application. */
public final class SdkState {
    private SdkState() {
    }

    public static boolean isInitialized() {
        return AppContextHolder.getInstance() != null;
    }
}
