/*
 * Presents ads whose model is an AdSlotAdapter. The constructor casts the model, so any other
 * model type fails with a ClassCastException at construction.
 */
package app.tracking;

public final class NativeAdVariant extends BaseAdPresenter implements AdSlotBase {
    private final AdSlotAdapter nativeAdData;

    public NativeAdVariant(PlacementParams placement, AdBase adModel, long startTime, int position) {
        super(placement, adModel, startTime, position);
        NullChecks.checkParameter(placement, StringDecoder.decode(""));
        NullChecks.checkParameter(adModel, StringDecoder.decode(""));
        this.nativeAdData = (AdSlotAdapter) adModel;
    }
}
