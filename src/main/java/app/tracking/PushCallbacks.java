package app.tracking;

import android.content.Context;

import com.fenreto.opa.huawei.agent.common.ApiClientMgr;
import com.fenreto.opa.huawei.agent.push.PushAgent;

/**
 * The Huawei push channel (HMS agent): in the main process it connects to HMS and allows notification messages; the
 * token HMS hands over is the channel's key, which PushTokenMonitor reports.
 */
public class PushCallbacks implements TaskScheduler {
    static final String logTag = PushCallbacks.class.getSimpleName();
    private static volatile String token = "";
    private Context context;

    static void dispatchToken(String token) {
        if (token != null) {
            PushCallbacks.token = token;
        }
    }

    @Override
    public void start(Context context) {
        this.context = context;
    }

    /** The HMS agent takes no app id or key from the channel. */
    @Override
    public void register(String appId, String appToken, PushTokenListener listener) {
    }

    @Override
    public void cancel() {
        if (ProcessUtils.isMainProcess(context)) {
            NotiAgent.getInstance().setCallback(new PushCallbacks2(this));
            ApiClientMgr.INST.connect(new PushCallbacks1(this));
            PushAgent.enableReceiveNotifyMsg(true, new PushCallbacks3(this));
        }
    }

    @Override
    public String getKey() {
        return token;
    }
}
