package app.tracking;

import android.content.Context;
import android.content.Intent;

/**
 * 服务启动器接口，定义了启动服务的两种基本方式
 * 该接口用于抽象服务启动的不同实现方式
 */
public interface ServiceStarter {

    /**
     * 启动指定的服务Intent
     *
     * @param context 应用程序上下文对象
     * @param serviceIntent 包含服务启动信息的Intent对象
     *
     * 该方法通过Intent来启动服务，适用于需要传递额外数据或启动隐式服务的场景
     */
    void startService(Context context, Intent serviceIntent);

    /**
     * 启动指定类型的绑定服务
     *
     * @param context 应用程序上下文对象
     * @param serviceClass 目标服务类，必须继承自BoundService
     *
     * 该方法通过服务类类型来启动对应的服务，适用于需要明确指定服务类的情况
     */
    void startServiceClass(Context context, Class<? extends BoundService> serviceClass);

}
