/*
 * Caches the application package name in a static field on the first call and returns the cached
 * value after that, so contexts passed later are used only for the null check.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

/**
 * 包名提供者单例类
 * 用于获取并缓存应用程序的包名
 */
public final class PackageNameProvider {

    public static final PackageNameProvider instance = new PackageNameProvider();

    /** 缓存的应用程序包名，用于提高获取包名的效率 */
    private static String packageName;

    /**
     * 获取应用程序的包名
     * 如果包名未被缓存则从Context中获取并缓存，如果已被缓存则直接返回
     * @param context Context对象，不能为null
     * @return 返回应用程序的包名字符串
     */
    public final String getPackageName(Context context) {
        Checks.checkNotNull(context, StringDecoder.decode(""));
        // An empty or null cache is filled again, so an empty name returned by the context is
        // fetched anew on the next call.
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        String str = packageName;
        if (str == null) {
            Checks.throwNpe();
        }
        return str;
    }

    private PackageNameProvider() {
    }
}
