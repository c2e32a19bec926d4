/*
 * Ad provider whose loading happens in two phases. load() only marks the ad as pending and
 * registers it with the UnityAdsManager singleton. The subclass's loadAd() runs later, when
 * loadIfPending() is called. The pending flag is the only state: load() sets it, and it is cleared
 * either by loadIfPending() after loadAd() returns or by fail() after the message is reported.
 * destroy() removes the ad from the same manager.
 */
package app.tracking;

import android.content.Context;

/**
 * 抽象类：表示一个具有计时功能的广告实现。
 * 该类继承自AdProvider，并实现了广告加载、销毁等核心功能。
 * 子类需要实现loadAd()方法以提供具体的广告加载逻辑。
 */
public abstract class AbstractTimedAd extends AdProvider {

    /**
     * Set by load() and cleared by loadIfPending() or fail(), so loadAd() runs at most once for
     * each time the flag is raised.
     */
    private boolean pending;

    /**
     * 构造函数，用于初始化广告实例。
     *
     * @param adType       广告类型标识符
     * @param unitId       广告单元ID，用于唯一标识广告位
     */
    public AbstractTimedAd(int adType, String unitId) {
        super(adType, unitId);
        Checks.checkNotNull(unitId, StringDecoder.decode(""));
    }

    /**
     * 获取广告位ID。
     *
     * @return 返回广告位ID，即getAdUnitId()方法的返回值
     */
    public final String getPlacementId() {
        return getAdUnitId();
    }

    /**
     * 请求加载广告。
     * 将广告标记为待加载，并登记到广告管理器中。
     *
     * @param context       应用上下文，用于访问应用资源和服务
     * @param mediationInfo
     */
    @Override
    public void load(final Context context, int mediationInfo) {
        Checks.checkNotNull(context, StringDecoder.decode(""));
        pending = true;
        UnityAdsManager.Companion.getInstance().loadInterstitial(this);
    }

    /**
     * 检查并执行待加载的广告。
     * 如果广告已标记为待加载，执行加载操作后取消待加载标记。
     */
    public final void loadIfPending() {
        if (pending) {
            loadAd();
            // Cleared only after loadAd() returns; if loadAd() throws, the flag stays set and a
            // later loadIfPending() tries again.
            pending = false;
        }
    }

    /**
     * 广告加载失败时的错误处理。
     *
     * @param msg 错误信息描述，用于记录和报告错误原因
     */
    public final void fail(final String msg) {
        Checks.checkNotNull(msg, StringDecoder.decode(""));
        reportMessage(msg);
        pending = false;
    }

    /**
     * 销毁广告实例，从广告管理器中移除。
     */
    @Override
    public void destroy() {
        UnityAdsManager.Companion.getInstance().removeInterstitial(this);
    }

    /**
     * 检查广告是否已加载。
     *
     * @return 始终返回true
     */
    @Override
    public boolean isLoaded() {
        return true;
    }

    /**
     * 获取广告的刷新间隔时间。
     *
     * @return 返回刷新间隔时间（毫秒），默认为60000毫秒即1分钟
     */
    @Override
    public long getRefreshInterval() {
        return 60000;
    }

    /**
     * 广告加载逻辑的抽象方法。
     * 由子类实现具体的广告加载逻辑。
     */
    public abstract void loadAd();

    @Override
    public int getProviderId() {
        return 22;
    }
}
