/*
 * Singleton facade that forwards ad loading and showing requests to the material manager from
 * SdkHost.INSTANCE, with one manager method per ad format: incentive, popup, embedded list and
 * strip. Fetch methods take a single result callback. Show methods also take reward, click and
 * close listeners plus an allowUseCache flag that is passed through unchanged. The nested
 * interfaces extend the SDK callback types and restate their methods, so implementations can be
 * handed straight to the manager calls.
 */
package com.zenvazo.bridge;

import android.content.Context;

import app.tracking.AdContainer;
import app.tracking.AdManager4;
import app.tracking.AdSdkAdapter;
import app.tracking.AdView2;
import app.tracking.LoadCallback;
import app.tracking.MaterialClickListener;
import app.tracking.MaterialCloseListener;
import app.tracking.NativeAdData;
import app.tracking.ParamChecks;
import app.tracking.RewardListener;
import app.tracking.SdkHost;
import app.tracking.StringDecoder;

/**
 * 广告拉取辅助类
 */
public final class FtHelper {

    private FtHelper() {
    }

    /**
     * Shared instance; the class holds no fields of its own, so every call works only through
     * SdkHost.INSTANCE.
     */
    public static final FtHelper INSTANCE = new FtHelper();

    /**
     * 拉取激励素材
     * @param locId         广告ID
     * @param loadCallback  回调接口
     */
    public final void fetchIncentiveMaterialByNet(final int locId, final OnIncentiveMaterialFetchCallback loadCallback) {
        // Only the callback is checked; locId is passed on as given.
        ParamChecks.checkNotNull(loadCallback, StringDecoder.decode(""));
        SdkHost.INSTANCE.getMaterialManager().loadCustom(locId, loadCallback);
    }

    /**
     * 展示激励
     * @param locId                     广告ID
     * @param rewardListener            展示回调接口
     * @param materialClickListener     点击回调接口
     * @param materialCloseListener     关闭回调接口
     * @param fetchCallback             构造广告时的回调接口
     * @param allowUseCache             是否使用缓存广告
     */
    public final void showIncentive(final int locId,
                                    final IIncentiveMaterialListener rewardListener,
                                    final OnMaterialClickListener materialClickListener,
                                    final OnMaterialCloseListener materialCloseListener,
                                    final OnIncentiveMaterialFetchCallback fetchCallback,
                                    final boolean allowUseCache)
    {
        // This overload sends no argument to ParamChecks, so each listener reaches loadInto
        // exactly as the caller passed it.
        SdkHost.INSTANCE.getMaterialManager().loadInto(locId, rewardListener, materialClickListener, materialCloseListener, fetchCallback, allowUseCache);
    }

    public final void showIncentive(final Context activity, final int locId,
            final IIncentiveMaterialListener rewardListener,
            final OnMaterialClickListener materialClickListener,
            final OnMaterialCloseListener materialCloseListener,
            final OnIncentiveMaterialFetchCallback fetchCallback,
            final boolean allowUseCache)
    {
        // Only the context is checked here; the listeners and callback go to loadInContext without
        // checks.
        ParamChecks.checkNotNull(activity, StringDecoder.decode(""));
        SdkHost.INSTANCE.getMaterialManager().loadInContext(activity, locId, rewardListener, materialClickListener, materialCloseListener, fetchCallback, allowUseCache);
    }

    /**
     * 拉取弹窗素材
     * @param locId         广告ID
     * @param loadCallback  回调接口
     */
    public final void fetchPopupMaterialByNet(final int locId, final OnPopupMaterialFetchCallback loadCallback) {
        ParamChecks.checkNotNull(loadCallback, StringDecoder.decode(""));
        SdkHost.INSTANCE.getMaterialManager().loadView(locId, loadCallback);
    }
    /**
     * 展示弹窗
     * @param locId                     广告ID
     * @param materialClickListener     点击回调接口
     * @param materialCloseListener     关闭回调接口
     * @param loadCallback              构造广告时的回调接口
     * @param allowUseCache             是否使用缓存广告
     */
    public final void showMaterialByPopup(final int locId,
                                          final OnMaterialClickListener materialClickListener,
                                          final OnMaterialCloseListener materialCloseListener,
                                          final OnPopupMaterialFetchCallback loadCallback,
                                          final boolean allowUseCache)
    {
        // Only the close listener is checked; the click listener and load callback are not.
        ParamChecks.checkNotNull(materialCloseListener, StringDecoder.decode(""));
        SdkHost.INSTANCE.getMaterialManager().loadWithListeners(locId, materialClickListener, materialCloseListener, loadCallback, allowUseCache);
    }

    /**
     * 拉取原生信息流广告
     */
    public final void fetchEmbeddedMaterialByNet(final int locId, OnEmbeddedMaterialFetchCallback callback) {
        // Embedded list ads go through loadList and report a NativeAdData on success.
        ParamChecks.checkNotNull(callback, StringDecoder.decode(""));
        SdkHost.INSTANCE.getMaterialManager().loadList(locId, callback);
    }

    /**
     * 拉取banner
     */
    public final void fetchStripMaterialByNet(final int locId, OnStripMaterialFetchCallback callback) {
        // Strip ads go through loadItem and deliver an AdContainer on success.
        ParamChecks.checkNotNull(callback, StringDecoder.decode(""));
        SdkHost.INSTANCE.getMaterialManager().loadItem(locId, callback);
    }

    /**
     * 判断是否有对应的广告缓存
     */
    public final boolean hasCache(final int locId) {
        // Answers straight from the manager's isLoaded for locId.
        return SdkHost.INSTANCE.getMaterialManager().isLoaded(locId);
    }

    /** ////////////////////////////// CallBack BEGIN //////////////////////////////////// */
    /**
     * 加载回调接口
     */
    public interface LoadMaterialCallBack extends LoadCallback {
        /**
         * 加载结束
         */
        @Override
        void onFinished();

        /**
         * 加载失败
         */
        @Override
        void onFailed();
    }
    /**
     * Popup result type: it restates ViewCallback so that loadView and loadWithListeners receive
     * it, and success delivers an AdView2.
     */
    public interface OnPopupMaterialFetchCallback extends AdManager4.ViewCallback {
        /**
         * 构造成功
         */
        @Override
        void onSuccess(AdView2 view);

        /**
         * 构造失败
         */
        @Override
        void onFailed();
    }

    /**
     * Incentive result type used by loadCustom, loadInto and loadInContext; success delivers an
     * AdSdkAdapter.
     */
    public interface OnIncentiveMaterialFetchCallback extends AdManager4.CustomCallback {
        /**
         * 构造成功
         */
        @Override
        void onSuccess(AdSdkAdapter adSdkAdapter);

        /**
         * 构造失败
         */
        @Override
        void onFailed();
    }

    /**
     * Result type for loadList; success delivers a NativeAdData.
     */
    public interface OnEmbeddedMaterialFetchCallback extends AdManager4.ListCallback {
        /**
         * 构造成功
         */
        @Override
        void onSuccess(NativeAdData adData);

        /**
         * 构造失败
         */
        @Override
        void onFailed();
    }

    /**
     * Result type for loadItem; success delivers an AdContainer.
     */
    public interface OnStripMaterialFetchCallback extends AdManager4.ItemCallback {
        /**
         * 构造成功
         */
        @Override
        void onSuccess(AdContainer container);

        /**
         * 构造失败
         */
        @Override
        void onFailed();
    }
    /**
     * 激励广告回调接口
     */
    public interface IIncentiveMaterialListener extends RewardListener {
        /**
         * 广告关闭
         */
        @Override
        void onDismissed();

        /**
         * 发颗粒
         */
        @Override
        void onRewarded(final float num, final String category);
    }
    /**
     * 广告点击回调
     */
    public interface OnMaterialClickListener extends MaterialClickListener {
        /**
         * Restated from MaterialClickListener so callers implement this package's type, which the
         * show methods accept.
         */
        @Override
        void onMaterialClick();
    }
    /**
     * 广告关闭回调
     */
    public interface OnMaterialCloseListener extends MaterialCloseListener {
        /**
         * Restated from MaterialCloseListener; only showMaterialByPopup passes this listener to
         * checkNotNull.
         */
        @Override
        void onMaterialClose();
    }
    /** ////////////////////////////// CallBack END //////////////////////////////////// */

}
