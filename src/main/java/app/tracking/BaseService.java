/*
 * Service base class that logs its lifecycle callbacks along with its runtime class name. Intents
 * that arrive through onStartCommand() or through the binder's onIntent() are passed to
 * logIntent(), which subclasses can override. The binder stub is created on the first getBinder()
 * call and reused after that. The start mode comes from getStartMode(), which returns 0 unless a
 * subclass overrides it.
 */
package app.tracking;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * 基础服务类，继承自Android的Service类，提供基础的服务生命周期管理功能
 * 该类用于作为自定义服务的基类，在各生命周期节点输出日志
 */
public abstract class BaseService extends Service {

    /** 服务类的名称，用于标识当前服务 */
    private final String className;

    /** 服务绑定器的引用，用于管理服务绑定相关操作 */
    private IntentCallback.Stub binder;

    /**
     * 获取当前服务类的名称
     *
     * @return 返回服务类的完整类名
     */
    protected final String getClassName() {
        return this.className;
    }

    public BaseService() {
        Class<?> cls = getClass();
        // getClass() yields the runtime subclass, so the logs name the concrete service rather
        // than BaseService.
        this.className = cls.getName();
    }

    /**
     * 服务创建时的回调方法，记录日志
     */
    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        Logger.LOG.log(StringDecoder.decode("") + this.className);
    }

    /**
     * 服务绑定时的回调方法
     *
     * @param intent 绑定服务的Intent对象，包含绑定所需的信息
     * @return 返回IBinder对象，用于与服务进行通信
     */
    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        Checks.checkNotNull(intent, StringDecoder.decode(""));
        Logger.LOG.log(StringDecoder.decode("") + this.className);
        // Every bind returns the same stub, created the first time it is needed.
        return (IBinder) getBinder();
    }

    /**
     * 服务销毁时的回调方法，记录日志
     */
    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        Logger.LOG.log(StringDecoder.decode("") + this.className);
    }

    /**
     * 处理服务启动请求的方法
     *
     * @param intent 启动服务时携带的Intent对象，包含启动服务所需的信息
     * @param startId 请求的唯一标识ID，用于异步启动时的标识
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * 处理并记录客户端发送的命令
     *
     * @param intent 客户端启动服务时携带的Intent对象，包含要执行的命令和相关数据
     * @param flags 关于请求如何被调度的附加数据
     * @param startId 请求的唯一标识ID，用于异步启动时的标识
     * @return getStartMode返回的启动模式
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is logged here and then again through logIntent().
        Logger.LOG.log(this.className + StringDecoder.decode("") + intent);
        super.onStartCommand(intent, flags, startId);
        logIntent(intent);
        // The result of super.onStartCommand() is discarded; getStartMode() alone decides the
        // returned mode.
        return getStartMode(intent);
    }

    /**
     * 记录Intent命令和相关信息到日志
     * @param intent 要记录的Intent对象，包含客户端发送的命令和相关数据
     */
    public void logIntent(Intent intent) {
        Logger.LOG.log(this.className + StringDecoder.decode("") + intent);
    }

    /**
     * 获取服务的二进制接口
     * 如果二进制接口不存在，则创建一个新的二进制接口并返回
     *
     * @return 返回服务的二进制接口(binder stub)
     */
    protected final IntentCallback.Stub getBinder() {
        if (this.binder == null) {
            this.binder = new IntentCallback.Stub() {
                @Override
                public void onIntent(Intent intent) throws RemoteException {
                    Checks.checkNotNull(intent, StringDecoder.decode(""));
                    logIntent(intent);
                }
            };
        }
        IntentCallback.Stub stub = this.binder;
        if (stub == null) {
            // The field was assigned just above whenever it was null, so this branch is not
            // reached in practice.
            Checks.throwNpe();
        }
        return stub;
    }

    /**
     * 获取服务的启动模式
     *
     * @param intent 用于获取启动模式的Intent对象
     * @return 服务的启动模式标志，默认为0
     */
    public int getStartMode(Intent intent) {
        return 0;
    }

}
