/*
 * Adapts an AppAdPresenter to ActivityBoundAd and AdContainer, in the same way NativeAdAdapter2
 * adapts a card. The constructor copies the presenter's metadata into the base class and points
 * the request listener at the presenter. Attach, shown, hidden and material-listener calls forward
 * to it. The show overloads reduce to showAdInternal, which passes this wrapper with a null
 * placement id to the global result callback and then destroys the presenter; with no callback
 * set, nothing happens.
 */
package app.tracking;

import android.view.ViewGroup;


public final class WrappedAdView extends ActivityBoundAd implements AdContainer {
    private final AppAdPresenter container;

    public WrappedAdView(AppAdPresenter appAdPresenter) {
        super(appAdPresenter.getAdModel(), appAdPresenter.getAdRequest(), appAdPresenter.getTimeoutMs(), appAdPresenter.getAdType());
        Intrinsics.checkNotNullParameter(appAdPresenter, StringDecoder.decode(""));
        this.container = appAdPresenter;
        setLoadedAt(this.container.getLoadedAt());
        setAdFormat(this.container.getAdFormat());
        setAdSource(this.container.getAdSource());
        setAdId(this.container.getAdId());
        setSubtitle(this.container.getSubtitle());
        // Request events go to the presenter rather than to this wrapper; the cast requires the
        // presenter to be an AdEventListener4.
        getAdRequest().setListener((AdEventListener4) this.container);
    }

    @Override
    public String getAdTitle() {
        return this.container.getAdTitle();
    }

    @Override
    public void setAdTitle(String str) {
        this.container.setAdTitle(str);
    }

    @Override
    public void showAd() {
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
        ResultCallback resultCallback = AdManager2.resultCallback;
        if (resultCallback != null) {
            resultCallback.onResult((AdView2) this, null);
            this.container.destroy();
        }
    }

    @Override
    public void destroy() {
        this.container.destroy();
    }

    @Override
    public void attachTo(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, StringDecoder.decode(""));
        // Delegates so the presenter does the view attach, stats reporting and activity-id update
        // itself.
        this.container.attachTo(viewGroup);
    }

    @Override
    public void onAdShown() {
        this.container.onAdShown();
    }

    @Override
    public void onAdHidden() {
        this.container.onAdHidden();
    }

    @Override
    public void setMaterialListener(MaterialClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, StringDecoder.decode(""));
        this.container.setMaterialListener(listener);
    }
}
