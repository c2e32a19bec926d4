package app.tracking;

/**
 * Base class for ad adapters whose show check depends only on readiness.
 */
public abstract class ConditionalAdapter extends AdBase {

    /**
     * Called by the show engine to determine if the ad should display.
     * The arguments are ignored; the result is isReady().
     */
    public final boolean canShow(int reqId, long a, long b) {
        return isReady();
    }

    public abstract boolean isReady();
}
