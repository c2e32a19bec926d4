package app.tracking;

import java.util.concurrent.atomic.AtomicBoolean;

/** Whether a full-screen ad is on screen. */
public class ShownStateTracker {
    private final AtomicBoolean showing = new AtomicBoolean();

    public ShownStateTracker(SdkController sdk) {
    }

    public void onAdDisplayed(Ad2 ad) {
        showing.set(true);
    }

    public void onAdHidden(Ad2 ad) {
        showing.set(false);
    }

    public boolean isAdShowing() {
        return showing.get();
    }
}
