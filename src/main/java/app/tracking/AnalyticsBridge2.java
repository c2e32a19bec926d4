/*
 * Implements PrivacyListener by forwarding each call to SdkHost: its analytics object for the
 * personalization flag, user id and locale configs, and its event tracker for events. The enable
 * switch goes instead to AppBootstrap.applyPolicy. Getters smooth over null results: the user id
 * becomes an empty string, and a missing config is routed to Checks.throwNpe.
 */
package app.tracking;

import java.util.Map;

/**
 * 工具包分析桥接类，用于将工具包的事件追踪功能桥接到应用中。
 *
 */
public final class AnalyticsBridge2 implements PrivacyListener {

    /**
     * 设置启用状态。
     *
     * @param value 是否启用。
     */
    @Override
    public void setEnabled(boolean value) {
        // Unlike setPersonalized, the enable switch is not sent to the analytics object but
        // applied through AppBootstrap.
        AppBootstrap.applyPolicy(value);
    }

    /**
     * 设置是否启用个性化功能。
     *
     * @param value 是否启用个性化功能。
     */
    @Override
    public void setPersonalized(boolean value) {
        SdkHost.INSTANCE.getAnalytics().setPersonalized(value);
    }

    /**
     * 追踪事件的详细信息。
     *
     * @param type    事件类型。
     * @param subType 事件子类型。
     * @param extra   事件附加信息。
     */
    @Override
    public void trackEvent(String type, String subType, String extra) {
        Checks.checkParam(type, StringDecoder.decode(""));
        Checks.checkParam(subType, StringDecoder.decode(""));
        Checks.checkParam(extra, StringDecoder.decode(""));

        SdkHost.INSTANCE.getEventTracker().trackEvent(type, subType, extra);
    }

    @Override
    public void trackEventWithParams(String type, String subType, Map<String, ? extends Object> params) {
        Checks.checkParam(type, StringDecoder.decode(""));
        Checks.checkParam(subType, StringDecoder.decode(""));
        Checks.checkParam(params, StringDecoder.decode(""));

        // The map variant differs from trackEvent only in converting params with
        // JsonUtilsKt.toStringMap before passing them on.
        SdkHost.INSTANCE.getEventTracker().trackEvent(type, subType, JsonUtilsKt.toStringMap(params));
    }

    /**
     * 获取用户 ID。
     *
     * @return 用户的唯一标识符，如果没有，则返回空字符串。
     */
    @Override
    public String getUserId() {
        String userId = SdkHost.INSTANCE.getAnalytics().getUserId();
        // Maps a missing id to the empty string, so this getter never returns null itself.
        return userId == null ? "" : userId;
    }

    /**
     * 获取主要的本地化 URL 配置。
     *
     * @return 主要的 {@code LocaleUrls} 配置对象。
     */
    @Override
    public LocaleUrls getPrimaryConfig() {
        LocaleUrls primaryConfig = SdkHost.INSTANCE.getAnalytics().getPrimaryConfig();
        // A null config is handed to Checks.throwNpe before the value is returned.
        if (primaryConfig == null) {
            Checks.throwNpe();
        }
        return primaryConfig;
    }

    /**
     * 获取次要的本地化 URL 配置。
     *
     * @return 次要的 {@code LocaleUrls} 配置对象。
     */
    @Override
    public LocaleUrls getSecondaryConfig() {
        LocaleUrls secondaryConfig = SdkHost.INSTANCE.getAnalytics().getSecondaryConfig();
        if (secondaryConfig == null) {
            Checks.throwNpe();
        }
        return secondaryConfig;
    }

}
