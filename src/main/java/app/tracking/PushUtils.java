/*
 * Static helpers that build the push server URL and check whether two vendor push SDKs are on the
 * class path. Each SDK check first requires Config.isEnabled() and a stored switch not set to
 * false. It then probes the SDK by touching its classes and treats an Error as a missing SDK. Once
 * a static Boolean result field is non-null, it is returned without probing again.
 */
package app.tracking;

import com.fenreto.opa.huawei.agent.common.ApiClientMgr;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 推送工具类
 */
public class PushUtils {
    private static final String TAG = StringDecoder.decode("");
    private static Boolean huaweiInitialized = null;
    private static Boolean miPushRegistered = null;

    /**
     * 获取服务器地址
     */
    public static String getServerUrl() {
        // A base URL that already starts with the expected prefix is returned as is. Otherwise a
        // prefix, chosen by whether the region matches a fixed value, is prepended.
        String baseUrl = Config.getStorage().getBaseUrl();
        if (!baseUrl.startsWith(StringDecoder.decode(""))) {
            String prefix = StringDecoder.decode("").equalsIgnoreCase(Config.getStorage().getRegion())
                    ? StringDecoder.decode("") : StringDecoder.decode("");
            baseUrl = prefix + baseUrl;
        }
        return baseUrl;
    }

    public static String getDiagnostics() {
        try {
            return StringDecoder.decode("");
        } catch (Exception e) {
            return StringDecoder.decode("") + e.toString();
        }

    }

    /**
     * 检查华为推送SDK是否可用，结果会缓存
     *
     * @return true:可用 false:不可用
     */
    public static boolean initHuaweiAgent() {
        if (!Config.isEnabled()) {
            return false;
        }
        // The stored switch is compared case-insensitively with "false", and a missing key falls
        // back to "true", so the SDK counts as allowed unless it is explicitly switched off.
        if (String.valueOf(false).equalsIgnoreCase(Config.getStorage().getOrDefault(StringDecoder.decode(""), String.valueOf(true)))) {
            return false;
        }
        if (huaweiInitialized != null) {
            return huaweiInitialized;
        }

        try {
            // 访问华为SDK的类，缺失时抛出Error
            Logger9.logInfo(TAG, String.valueOf(20603301));
            // Reading ApiClientMgr.INST forces the SDK class to load; when it is absent, the JVM
            // throws an Error such as NoClassDefFoundError, which the second catch handles.
            Logger9.logInfo(TAG, String.valueOf(ApiClientMgr.INST));
            huaweiInitialized = true;
            return true;
        } catch (Exception e) {
        } catch (Error e) {
            Logger9.logDebug(TAG, e.toString());
            huaweiInitialized = false;
        }
        return false;
    }

    /**
     * 检查小米推送SDK是否可用
     *
     * @return true:可用 false:不可用
     */
    public static boolean initMiPush() {
        if (!Config.isEnabled()) {
            return false;
        }
        if (String.valueOf(false).equalsIgnoreCase(Config.getStorage().getOrDefault(StringDecoder.decode(""), String.valueOf(true)))) {
            return false;
        }
        if (miPushRegistered != null) {
            return miPushRegistered;
        }

        try {
            // 用空参数调用，只为确认SDK的类存在；抛出Exception也说明存在
            MiPushClient.registerPush(null, null, null);
        } catch (Exception e) {
            miPushRegistered = true;
        } catch (Error e) {
            Logger9.logDebug(TAG, e.toString());
            miPushRegistered = false;
            return false;
        }

        return true;
    }
}
