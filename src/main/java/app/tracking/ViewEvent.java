/*
 * Ad provider with id 22 that hands its work to the UnityAdsManager singleton. load asks the
 * manager to load a banner for this provider, and trackView wraps a view in a BannerView, passes
 * it to dispatchEvent and then registers it as a banner listener. isLoaded always returns false,
 * the refresh interval is 0, destroy does nothing, and setName passes its text to reportMessage.
 */
package app.tracking;

import android.content.Context;

/**
 * 类型为 22 的广告提供者，加载与视图追踪交给 {@link UnityAdsManager}。
 */
public final class ViewEvent extends AdProvider {

    public ViewEvent(int instanceId, String adUnitId) {
        super(instanceId, adUnitId);
        NullChecks.checkParameter(adUnitId, StringDecoder.decode(""));
    }

    @Override
    public int getProviderId() {
        return 22;
    }

    @Override
    public AdSource getAdType() {
        return (AdSource) AdFormats.unt;
    }

    @Override
    public long getRefreshInterval() {
        return 0L;
    }

    /**
     * 通过 UnityAdsManager 加载。
     *
     * @param context 页面上下文
     */
    @Override
    public void load(Context context, int count) {
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        UnityAdsManager.HOLDER.getInstance().loadBanner(this);
    }

    /**
     * 用视图创建 BannerView，分发后注册到 UnityAdsManager。
     *
     * @param view 展示用的视图
     */
    public final void trackView(android.view.View view) {
        NullChecks.checkParameter(view, StringDecoder.decode(""));
        final BannerView renderView = new BannerView(view);
        // dispatchEvent receives the BannerView before the manager registers it as a listener.
        dispatchEvent((AdBase)renderView);
        UnityAdsManager.HOLDER.getInstance().addBannerListener(renderView);
    }

    public final String getKey() {
        return getAdUnitId();
    }

    /**
     * 将文本交给 reportMessage。
     *
     * @param term 文本
     */
    public final void setName(String term) {
        NullChecks.checkParameter(term, StringDecoder.decode(""));
        reportMessage(term);
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void destroy() {
    }
}
