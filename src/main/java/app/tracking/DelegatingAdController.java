/*
 * Adapts a RewardedAdController to the ActivityBoundAd type. The constructor builds the base from
 * the delegate's model, request, timeout and type, then copies its metadata. Listener, show and
 * destroy calls go straight to the delegate.
 */
package app.tracking;

import android.content.Context;

/**
 * Wraps a RewardedAdController as an ActivityBoundAd and forwards calls to it.
 */
public final class DelegatingAdController extends ActivityBoundAd implements AdSdkAdapter {

    private final RewardedAdController delegate;

    public DelegatingAdController(RewardedAdController delegate) {
        super(
                delegate.getAdModel(),
                delegate.getAdRequest(),
                delegate.getTimeoutMs(),
                delegate.getAdType());

        Checks.checkNotNullParameter(delegate, StringDecoder.decode(""));
        this.delegate = delegate;

        this.setLoadedAt(this.delegate.getLoadedAt());
        this.setAdFormat(this.delegate.getAdFormat());
        this.setAdSource(this.delegate.getAdSource());
        this.setAdId(this.delegate.getAdId());
        this.setSubtitle(this.delegate.getSubtitle());

        // Routes the request's events to the delegate rather than to this wrapper.
        getAdRequest().setListener((AdEventListener4) this.delegate);
    }

    @Override
    public String getAdTitle() {
        return delegate.getAdTitle();
    }

    @Override
    public void setAdTitle(String value) {
        delegate.setAdTitle(value);
    }

    @Override
    public void showAdInternal(int countDown, long timeout, long startTime) {
        Context ctx = AdManager2.appContext;
        if (ctx != null) {
            delegate.show(ctx);
        }
    }

    @Override
    public void setListener(RewardListener listener) {
        Checks.checkNotNullParameter(listener, StringDecoder.decode(""));
        delegate.setListener(listener);
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public boolean show(Context context) {
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        return delegate.show(context);
    }

    @Override
    public void setMaterialListener(MaterialClickListener listener) {
        Checks.checkNotNullParameter(listener, StringDecoder.decode(""));
        delegate.setMaterialListener(listener);
    }

    @Override
    public void addAdListener(MaterialCloseListener listener) {
        Checks.checkNotNullParameter(listener, StringDecoder.decode(""));
        delegate.addAdListener(listener);
    }
}
