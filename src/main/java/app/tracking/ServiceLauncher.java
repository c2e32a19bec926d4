/*
 * Starts services with Context.startService(), either from a BoundService class turned into an
 * explicit Intent or from an Intent the caller supplies. Both paths null-check their arguments and
 * then share startServiceSafely(). That method prints and swallows SecurityException and
 * IllegalStateException, so a refused start returns normally and gives the caller no signal.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;

/**
 * 服务启动器类，继承自BaseRequest2
 * 用于安全地启动各种类型的服务，包括BoundService和普通Intent服务
 */
public final class ServiceLauncher extends BaseRequest2 {

    /** 日志标签标识 */
    private static String tag;

    /**
     * 伴生对象实例
     */
    public static final Companion companion;

    /**
     * 服务启动器的伴生类
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    static {
        tag = StringDecoder.decode("");
        companion = new Companion(null);
        tag = StringDecoder.decode("");
    }

    /**
     * 启动指定类型的绑定服务
     *
     * @param context  上下文对象，用于启动服务
     * @param service  要启动的服务类，必须继承自BoundService
     */
    @Override
    public void startServiceClass(Context context, Class<? extends BoundService> service) {
        Checks.checkNotNull(context, StringDecoder.decode(""));
        Checks.checkNotNull(service, StringDecoder.decode(""));
        // The explicit Intent names the given class inside the calling context's package.
        startServiceSafely(context, new Intent(context, service));
    }

    /**
     * 启动指定的服务Intent
     *
     * @param context 上下文对象，用于启动服务
     * @param intent  包含服务信息的Intent对象
     */
    @Override
    public void startService(Context context, Intent intent) {
        Checks.checkNotNull(context, StringDecoder.decode(""));
        Checks.checkNotNull(intent, StringDecoder.decode(""));
        startServiceSafely(context, intent);
    }

    /**
     * 安全地启动服务，包含异常处理机制
     *
     * @param context 上下文对象
     * @param intent  Intent对象，描述要启动的服务
     */
    private final void startServiceSafely(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e2) {
            // Android throws IllegalStateException when an app in the background may not start a
            // service; here it is printed and not rethrown.
            e2.printStackTrace();
        }
    }
}
