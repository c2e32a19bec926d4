/*
 * Collects one value per platform in a static map. Once every required platform (am and mp) has a
 * value, it logs a combined event with the config brand, the core status and each stored value
 * under a prefixed key. The first value stored for a platform wins. A new platform added after
 * both required ones are present triggers another combined event. putFlag() works separately and
 * logs an event whenever a platform's flag changes.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad状态跟踪器单例对象
 * 负责跟踪和管理广告相关的状态值和标志
 */
public final class AdStateTracker {
    
    /**
     * 必需的监控平台列表
     */
    private static final AdEventType[] requiredPlatforms = new AdEventType[]{AdEventType.am, AdEventType.mp};
    
    /**
     * 静态单例实例
     */
    public static final AdStateTracker instance = new AdStateTracker();
    
    /**
     * 存储不同平台的状态值映射
     */
    private final static HashMap<String, Object> values = new HashMap<String, Object>();
    
    /**
     * 存储不同平台的布尔标志映射
     */
    private final static HashMap<String, Boolean> flags = new HashMap<String, Boolean>();

    private AdStateTracker() {
    }

    /**
     * 存储指定监控平台的状态值。如果所有必需平台的状态值都已存在，则发送统计信息。
     *
     * @param platform 监控平台类型，用于标识状态值的来源平台。不能为null。
     * @param value    要存储的状态值。如果为null或平台已存在，则不进行存储。
     */
    public final void putValue(AdEventType platform, Object value) {
        Checks.checkNotNull(platform, StringDecoder.decode(""));
        if (value == null) {
            return;
        }

        // 如果已存在相同平台的值，则直接返回
        if (values.containsKey(platform.getPlatformName())) {
            // First value wins: a second value for the same platform is dropped and sends no
            // event.
            return;
        }

        values.put(platform.getPlatformName(), value);

        // 检查所有必需平台是否都已存在对应的状态值
        for (AdEventType required : requiredPlatforms) {
            if (!values.containsKey(required.getPlatformName())) {
                return;
            }
        }

        HashMap<String, Object> payload = new HashMap<String, Object>();
        AdMeta config = AdSdk.instance.getConfig();
        String brand = config != null ? config.getBrand() : null;
        if (brand != null) {
            payload.put(StringDecoder.decode(""), brand);
        }

        AdController2 core = AdSdk.instance.getCore();
        Integer countryId = core != null ? core.getAdStatus() : null;
        if (countryId != null) {
            payload.put(StringDecoder.decode(""), countryId);
        }

        // 遍历并处理所有存储的状态值
        for (String key : AdStateTracker.values.keySet()) {
            Object storedValue = AdStateTracker.values.get(key);
            if (storedValue != null) {
                // Each platform name is appended to the same decoded prefix, so the payload holds
                // one entry per stored platform beside brand and status.
                payload.put(StringDecoder.decode("") + key, storedValue);
            }
        }

        EventTracker2 reporter = AdSdk.instance.getReporter();
        if (reporter != null) {
            reporter.logEvent(StringDecoder.decode(""), (Map) payload);
            return;
        }
    }

    /**
     * 放置一个标志位到指定监控平台的存储中
     *
     * @param platform 监控平台类型，用于标识标志位的来源平台。不能为null。
     * @param flag     要存储的布尔值
     */
    public final void putFlag(AdEventType platform, boolean flag) {
        Checks.checkNotNull(platform, StringDecoder.decode(""));

        // 检查是否已存在相同的平台和值，避免重复设置
        if (flags.containsKey(platform.getPlatformName())
                && Checks.areEqual(flags.get(platform.getPlatformName()), flag)) {
            return;
        }

        flags.put(platform.getPlatformName(), flag);

        HashMap<String, Object> payload = new HashMap<String, Object>();
        payload.put(StringDecoder.decode(""), platform.getPlatformName());
        payload.put(StringDecoder.decode(""), flag);

        EventTracker2 tracker = AdSdk.instance.getReporter();
        if (tracker != null) {
            tracker.logEvent(StringDecoder.decode(""), (Map) payload);
            return;
        }
    }
}
