/*
 * Lets the Crashlytics init provider decide whether to start, by reading the enabled flag that
 * EnabledSettings holds for the given context.
 */
package app.tracking;

import android.content.Context;

import com.crashlytics.android.CrashlyticsInitProvider;

/**
 * Crashlytics启用检查器类，用于判断Crashlytics是否启用
 * 实现www接口，提供布尔型状态检查功能
 */
public class CrashlyticsInitChecker implements CrashlyticsInitProvider.www {

    /**
     * 检查Crashlytics是否启用
     *
     * @param context Android应用程序上下文，不能为null
     * @return 启用时返回true，否则返回false
     */
    @Override
    public boolean www(Context context) {
        return EnabledSettings.of(context).isEnabled();
    }

}
