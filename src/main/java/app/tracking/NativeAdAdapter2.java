/*
 * Adapts a NativeAdCard to ActivityBoundAd and NativeAdData. The constructor copies the card's
 * model, request, timeout, type and display metadata into the base class; most methods then
 * forward straight to the card. The three show overloads fill in zero defaults and end in
 * showAdInternal. That method hands this adapter and the placement id to the global result
 * callback and then destroys the card. With no callback set, showing does nothing at all.
 */
package app.tracking;

import android.widget.ImageView;

import java.util.List;


public final class NativeAdAdapter2 extends ActivityBoundAd implements NativeAdData {
    private final NativeAdCard source;

    public NativeAdAdapter2(NativeAdCard nativeAdCard) {
        // The card's getters are called before the null check below runs, so a null card fails
        // with NullPointerException there.
        super(nativeAdCard.getAdModel(), nativeAdCard.getAdRequest(), nativeAdCard.getTimeoutMs(), nativeAdCard.getAdType());
        Intrinsics.checkNotNullParameter(nativeAdCard, StringDecoder.decode(""));
        this.source = nativeAdCard;
        // These values are copied once here, while title, priority, error and content fields are
        // read from the card on every call.
        setLoadedAt(this.source.getLoadedAt());
        setAdFormat(this.source.getAdFormat());
        setAdSource(this.source.getAdSource());
        setAdId(this.source.getAdId());
        setSubtitle(this.source.getSubtitle());
        // Points the request's listener at the card, so request events reach the card rather than
        // this adapter; the cast requires the card to be an AdEventListener4.
        getAdRequest().setListener((AdEventListener4) this.source);
    }

    public final NativeAdCard getSource() {
        return this.source;
    }

    @Override
    public String getAdTitle() {
        return this.source.getAdTitle();
    }

    @Override
    public void setAdTitle(String str) {
        this.source.setAdTitle(str);
    }

    @Override
    public int getPriority() {
        return this.source.getPriority();
    }

    @Override
    public int getRetryCount() {
        return this.source.getRetryCount();
    }

    @Override
    public String getLastError() {
        return this.source.getLastError();
    }

    @Override
    public String getTitle() {
        return this.source.getTitle();
    }

    @Override
    public String getCallToAction() {
        return this.source.getCallToAction();
    }

    @Override
    public String getImageUrl() {
        return this.source.getImageUrl();
    }

    @Override
    public String getDescription() {
        return this.source.getDescription();
    }

    @Override
    public boolean isVideo() {
        return this.source.isVideo();
    }

    @Override
    public void showAd() {
        // showAd(), showAfter(i) and showWithTimeout(i, j) all reach showAdInternal, with zero for
        // each argument not given.
        showAfter(0);
    }

    @Override
    public void showAfter(int i) {
        showWithTimeout(i, 0);
    }

    @Override
    public void showWithTimeout(int i, long j) {
        showAdInternal(i, j, 0);
    }

    @Override
    public void showAdInternal(int i, long j, long j2) {
        if (AdManager2.resultCallback != null) {
            ResultCallback resultCallback = AdManager2.resultCallback;
            if (resultCallback != null) {
                resultCallback.onResult((AdView2) this, getAdModel().getPlacementId());
            }
            // The card is destroyed only after a callback was present to receive the result.
            this.source.destroy();
        }
    }

    @Override
    public void destroy() {
        this.source.destroy();
    }

    @Override
    public void refresh() {
        // Refreshes the card first, then the base-class state.
        this.source.refresh();
        super.refresh();
    }

    @Override
    public void onItemsLoaded(List<? extends AdFormat> list, boolean z) {
        Intrinsics.checkNotNullParameter(list, StringDecoder.decode(""));
        this.source.onItemsLoaded(list, z);
    }

    @Override
    public void loadImage(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, StringDecoder.decode(""));
        this.source.loadImage(imageView);
    }

    @Override
    public void setMaterialListener(MaterialClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, StringDecoder.decode(""));
        this.source.setMaterialListener(listener);
    }
}
