package app.tracking;

/** An ad provider that loads banners of the size its slot asks for. */
public abstract class AdUnitWithListener extends AdProvider {
    private final AdEventListener listener;

    public AdUnitWithListener(int slot, String adUnitId, AdEventListener listener) {
        super(slot, adUnitId);
        this.listener = listener;
    }

    public final AdEventListener getListener() {
        return listener;
    }
}
