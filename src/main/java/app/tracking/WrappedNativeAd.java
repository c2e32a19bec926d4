/*
 * Adapts an AppAdPresenter to the NativeAdCard API. Display, title, priority, retry count, refresh
 * and destroy calls are delegated to the source. All native content getters return null, and
 * registerView and bindView do nothing. Instead, bindViews clears a banner container in a fixed
 * layout and lets the source attach its own view there. onComplete and onError go to an optional
 * secondary listener, which is cleared on refresh.
 */
package app.tracking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class WrappedNativeAd extends NativeAdCard implements ResultListener, AdContainer {
    private final AppAdPresenter source;
    /**
     * Receives onComplete and onError when it is non-null; refresh sets it to null.
     */
    private ResultListener secondaryListener;

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getLastError() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View registerView(View adView, NativeAdViewProvider adViewProvider) {
        NullChecks.checkParameter(adView, StringDecoder.decode(""));
        NullChecks.checkParameter(adViewProvider, StringDecoder.decode(""));
        return adView;
    }

    @Override
    public void bindView(Context context, View adView, NativeAdViewProvider adViewProvider) {
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        NullChecks.checkParameter(adView, StringDecoder.decode(""));
    }

    @Override
    public String getAdTitle() {
        return source.getAdTitle();
    }

    @Override
    public void setAdTitle(String s) {
        source.setAdTitle(s);
    }

    @Override
    public AdViewHolder2 createMediaView(Context context, int mediaLayout) {
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        return (AdViewHolder2) (new NoOpMediaView());
    }

    @Override
    public void attachTo(ViewGroup container) {
        NullChecks.checkParameter(container, StringDecoder.decode(""));
        source.attachTo(container);
    }

    @Override
    public void onAdShown() {
        source.onAdShown();
    }

    @Override
    public void onAdHidden() {
        source.onAdHidden();
    }

    @Override
    public void setMaterialListener(MaterialClickListener listener) {
        NullChecks.checkParameter(listener, StringDecoder.decode(""));
        source.setMaterialListener(listener);
    }

    @Override
    public void onComplete() {
        ResultListener listener = secondaryListener;
        // With no secondary listener, the result is dropped.
        if (listener != null) {
            listener.onComplete();
        }

    }

    @Override
    public void onError(String error) {
        NullChecks.checkParameter(error, StringDecoder.decode(""));
        ResultListener listener = secondaryListener;
        if (listener != null) {
            listener.onError(error);
        }

    }

    @Override
    public int getLayoutResId(AdViewBinder2 adViewBinder) {
        // Ignores the binder, so inflateView always inflates this embedded layout, which must
        // contain the inner_active_banner container.
        NullChecks.checkParameter(adViewBinder, StringDecoder.decode(""));
        return ResourceIds.layout.custom_strip_embedded_material_layout;
    }

    @Override
    protected void bindViews(Context context, AdViewBinder2 adViewBinder, View adView) {
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        NullChecks.checkParameter(adViewBinder, StringDecoder.decode(""));
        NullChecks.checkParameter(adView, StringDecoder.decode(""));
        View bannerView = adView.findViewById(ResourceIds.id.inner_active_banner);
        if (bannerView == null) {
            throw new MissingServiceException(StringDecoder.decode(""));
        } else {
            FrameLayout container = (FrameLayout) bannerView;
            container.removeAllViews();
            source.attachTo((ViewGroup) container);
        }
    }

    @Override
    public int getPriority() {
        return source.getPriority();
    }

    @Override
    public int getRetryCount() {
        return source.getRetryCount();
    }

    @Override
    public void destroy() {
        source.destroy();
    }

    @Override
    public void refresh() {
        // The base refresh runs first, cancelling this card's image loads and resetting its
        // binder. The source is refreshed next, and the secondary listener is dropped last.
        super.refresh();
        this.source.refresh();
        this.secondaryListener = (ResultListener) null;
    }

    public WrappedNativeAd(AppAdPresenter source) {
        // The source's model, request, timeout and type fill the four base constructor arguments
        // in that order. The source is read before its null check, so a null source fails at this
        // call.
        super(source.getAdModel(), source.getAdRequest(), source.getTimeoutMs(), source.getAdType());
        NullChecks.checkParameter(source, StringDecoder.decode(""));
        this.source = source;
        this.setExtras(source.getExtras());
        // setAdTitle is overridden to write to the source, so this call writes the source's own
        // title back to it.
        this.setAdTitle(source.getAdTitle());
        this.setLoadedAt(source.getLoadedAt());
        this.setAdId(source.getAdId());
        this.setSubtitle(source.getSubtitle());
        // The request reports its events to the source, not to this wrapper.
        this.getAdRequest().setListener((AdEventListener4) source);
    }
}
