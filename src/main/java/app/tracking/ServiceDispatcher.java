/*
 * Singleton IntentDispatcher that picks its delegate once, in the private constructor:
 * ServiceDispatcher2 when the logger reports debug mode, ServiceStarter2 otherwise. Each
 * dispatch() call is posted to the main thread through runOnMain() and then forwarded unchanged to
 * that delegate. Arguments are null-checked on the calling thread, so a null argument fails there
 * and not on the main thread.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;

/**
 * 服务调度器类，用于管理和委派意图(Intent)到相应的服务实现。
 * 这是一个单例类，通过instance变量提供全局访问点。
 * 根据不同的配置，可以选择使用ServiceDispatcher2或ServiceStarter2进行服务调度。
 */
public final class ServiceDispatcher extends Logger implements IntentDispatcher {

    /** 日志标签，用于标识服务调度相关日志 */
    private static String tag;

    /** 伴生对象实例 */
    public static final Companion companion;

    /** 单例实例，保证全局唯一性 */
    private static final ServiceDispatcher instance;

    /** 服务调度委派对象，负责实际的意图调度实现 */
    private IntentDispatcher delegate;

    /** 伴生类 */
    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    /**
     * 获取服务调度器的单例实例。
     * @return 服务调度器的单例实例
     */
    public static final ServiceDispatcher getInstance() {
        return instance;
    }

    static {
        tag = StringDecoder.decode("");
        companion = new Companion(null);
        tag = StringDecoder.decode("");
        // Built at the end of static initialization, so the debug check runs when the class is
        // first initialized, and a later change of debug mode does not switch the delegate.
        instance = new ServiceDispatcher();
    }

    protected final IntentDispatcher getDelegate() {
        return this.delegate;
    }

    private ServiceDispatcher() {
        if (LOG.isDebug()) {
            this.delegate = new ServiceDispatcher2();
            LOG.log(StringDecoder.decode(""));
            return;
        }
        this.delegate = new ServiceStarter2();
    }

    /**
     * 分发意图到指定的服务。
     * @param context 上下文对象
     * @param serviceClass 服务类，继承自RelayService的服务类
     * @param intent 要调度的意图对象
     */
    @Override // app.tracking.IntentDispatcher
    public void dispatch(final Context context, final Class<? extends RelayService> serviceClass, final Intent intent) {
        Checks.checkNotNull(context, StringDecoder.decode(""));
        Checks.checkNotNull(serviceClass, StringDecoder.decode(""));
        Checks.checkNotNull(intent, StringDecoder.decode(""));
        runOnMain(new Logger.MainTask() {
            @Override
            public void run() {
                super.run();
                getDelegate().dispatch(context, serviceClass, intent);
            }
        });
    }
}
