package app.tracking;

import android.content.Context;
import android.content.Intent;

/**
 * 接口定义：处理Intent分发的规范
 * 该接口定义了一种协议，用于在应用程序中启动特定服务并传递相应的意图(intent)
 */
public interface IntentDispatcher {

    /**
     * 根据指定的Intent启动指定的服务
     *
     * @param context 应用程序上下文，用于访问应用资源和服务
     * @param serviceClass 目标服务类，指定要启动的服务类型
     * @param intent 包含服务启动信息的Intent对象
     */
    void dispatch(Context context, Class<? extends RelayService> serviceClass, Intent intent);

}
