package app.tracking;

public final class AdConfigAdapter implements AppInfo3 {

    /**
     * 获取应用ID
     * @return 返回应用的唯一标识符
     */
    @Override // app.tracking.AppInfo3
    public String getAppId() {
        return config.getIconUrl();
    }

    /**
     * 获取应用密钥
     * @return 返回应用的密钥字符串
     */
    @Override // app.tracking.AppInfo3
    public String getAppSecret() {
        return config.getSourceName();
    }

    /**
     * 广告配置对象，包含应用相关的广告配置信息
     */
    private final AdMeta config;

    /**
     * 构造函数
     * @param config 广告配置对象，不可为空
     */
    public AdConfigAdapter(AdMeta config) {
        Checks.checkNotNull(config, StringDecoder.decode(""));
        this.config = config;
    }
}
