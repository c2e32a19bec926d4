/*
 * Immutable description of the installed app that BaseUpdateChecker turns into request parameters.
 * appId goes into the base parameters, while appName is sent under KEY_APP_ID.
 */
package app.tracking;

import java.util.Collection;

public class UpdateInfo {
    /** 产品Id */
    public final String appId;
    /** 产品包名 */
    public final String packageName;
    /** 版本名称 */
    public final String versionName;
    /** 应用名称 */
    public final String appName;
    /** 额外数据 */
    public final String extraData;
    /** 渠道名称 */
    public final String channel;
    /** 版本号 */
    public final int versionCode;
    /** 版本描述 */
    public final String description;
    /** 本地环境 */
    public final String locale;
    /** 补丁信息 */
    public final PatchInfo patch;
    /** 更新项 */
    public final Collection<UpdateItem> items;

    /**
     * Stores every argument unchanged. BaseUpdateChecker treats a null patch or null items as
     * none, and leaves out an empty extraData.
     */
    public UpdateInfo(String appId,
                      String packageName,
                      String versionName,
                      String appName,
                      String extraData,
                      String channel,
                      int versionCode,
                      String description,
                      String locale,
                      PatchInfo patch,
                      Collection<UpdateItem> items) {
        this.appId = appId;
        this.packageName = packageName;
        this.versionName = versionName;
        this.appName = appName;
        this.extraData = extraData;
        this.channel = channel;
        this.versionCode = versionCode;
        this.description = description;
        this.locale = locale;
        this.patch = patch;
        this.items = items;
    }
}
