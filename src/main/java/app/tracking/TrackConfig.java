/*
 * Reads and stores share-related settings through an SdkController. Each getter reads a default
 * string setting and passes it with a fixed key to buildUrl to produce the value. Each store
 * method saves a trimmed copy of a JSON entry under a fixed setting key, and only when the entry
 * contains a specific key.
 */
package app.tracking;

import org.json.JSONObject;

/**
 * 功    能：本地埋点的相关配置
 */
public class TrackConfig extends FeatureFlags{

    /**
     * Keys stripped from the entry by putShareImage before it is stored. Seven entries.
     */
    private static final String[] pageKeys = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
    };

    /**
     * 获取分享标题
     */
    public static String getShareTitle(SdkController sdkContext) {
        // The title and content getters both start from the nameDefault setting and differ only in
        // the key passed to buildUrl.
        String defaultTitle=sdkContext.getStringSetting(DefaultSettings.nameDefault);
        return buildUrl(defaultTitle, StringDecoder.decode(""),sdkContext);
    }

    /**
     * 存储分享标题
     */
    public static void putShareTitle(JSONObject entry,SdkController sdkContext) {
        // Nothing is stored unless the entry has the required key. The removal is done on a copy,
        // so the caller's entry keeps all its keys.
        if (JsonReader.hasKey(entry, StringDecoder.decode(""))) {
            JSONObject copy = JsonReader.copyJson(entry);
            JsonReader.removeKeys(copy, shareKeys);
            sdkContext.putSetting(SettingKey.KEY_STRING_15,copy.toString());
        }
    }

    /**
     * 获取分享内容
     */
    public static String getShareContent(SdkController sdkContext) {
        String defaultTitle=sdkContext.getStringSetting(DefaultSettings.nameDefault);
        return buildUrl(defaultTitle, StringDecoder.decode(""),sdkContext);
    }

    /**
     * 获取分享链接
     */
    public static String getShareUrl(SdkController sdkContext) {
        // The URL and image getters start from the versionDefault setting instead, and go through
        // FeatureFlags.buildUrl.
        String ADDefault=sdkContext.getStringSetting(DefaultSettings.versionDefault);
        return FeatureFlags.buildUrl(ADDefault, StringDecoder.decode(""),sdkContext);
    }

    /**
     * 获取分享图片
     */
    public static String getShareImage(SdkController sdkContext) {
        String ADDefault=sdkContext.getStringSetting(DefaultSettings.versionDefault);
        return FeatureFlags.buildUrl(ADDefault, StringDecoder.decode(""),sdkContext);
    }


    /**
     * 存储分享图片
     */
    public static void putShareImage(JSONObject entry,SdkController sdkContext) {
        if (JsonReader.hasKey(entry, StringDecoder.decode(""))) {
            JSONObject copy = JsonReader.copyJson(entry);
            // This copy has the pageKeys list removed and is saved under KEY_STRING_14. The title
            // store uses shareKeys and KEY_STRING_15.
            JsonReader.removeKeys(copy, pageKeys);
            sdkContext.putSetting(SettingKey.KEY_STRING_14,copy.toString());
        }
    }

    /**
     * Keys stripped by putShareTitle, five entries. The array is filled during class
     * initialization, which completes before any of the static methods above can run.
     */
    private static final String[] shareKeys = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
}
