package app.tracking;

/**
 * Base class for ad adapters.
 * Holds ad type, placement, load count, ad unit ID and the event listener.
 */
public abstract class AdBase {

    private int adType;

    private String placement;

    private int loadCount;

    private String adUnitId;

    private AdEventListener4 listener;

    // Network identifier for this ad provider
    public abstract int getNetworkId();

    public final int getAdType() { return adType; }
    public final void setAdType(int value) { this.adType = value; }

    public final String getPlacement() { return placement; }
    public final void setPlacement(String value) { this.placement = value; }

    public final void setLoadCount(int value) { this.loadCount = value; }

    public final int getLoadCount() { return loadCount; }

    public final void setAdUnitId(String value) { this.adUnitId = value; }

    public final String getAdUnitId() { return adUnitId; }

    public final void setListener(AdEventListener4 listener) {
        Checks.notNullParameter(listener, StringDecoder.decode(""));
        this.listener = listener;
    }

    // Load the ad - implemented by subclasses
    public abstract void load();

    // Hook for subclasses; does nothing by default
    public void onReset() {}

    public long getRetryDelay() { return 0L; }

    public void notifyClicked() {
        if (listener != null) {
            AdEventListener4 inner = listener;
            if (inner != null) {
                inner.onShow();
            }
        }
    }

    public long getCacheTimeout() { return 3300000; }

    // Notify listeners that ad was hidden
    public final void notifyHidden() {
        if (listener != null) {
            AdEventListener4 inner = listener;
            if (inner != null) {
                inner.onClose();
            }
        }
    }

    // Notify listeners that ad was displayed
    public final void notifyDisplayed() {
        if (listener != null) {
            AdEventListener4 inner = listener;
            if (inner != null) {
                inner.onClick();
            }
        }
    }
}
