/*
 * Push client for one vendor service: start() stores the context and register() stores the
 * credentials and listener, without any network call. cancel() does the registration, and only in
 * the main process. It installs this object as the wrapper's callback, then calls registerPush
 * when both the id and the key are set.
 */
package app.tracking;

import android.content.Context;

import com.fenreto.opa.xiaomi.IXiaomiPushCallback;
import com.fenreto.opa.xiaomi.MiPushClientWrapper;

public class XiaomiPushClient implements IXiaomiPushCallback, TaskScheduler {
    private static final String TAG = XiaomiPushClient.class.getSimpleName();
    private String appId, appKey;
    /**
     * Starts empty; PushTokenMonitor treats an empty key as no token and stops that round.
     */
    private String regId ="";
    private Context context;
    private PushTokenListener listener;

    @Override
    public void start(Context context) {
        this.context = context;
    }

    @Override
    public void register(String appId, String appToken, PushTokenListener listener) {
        this.appId = appId;
        this.appKey = appToken;
        this.listener = listener;
    }

    @Override
    public void cancel() {
        Context context = this.context;
        // In any other process, no callback or registration happens.
        if(ProcessUtils.isMainProcess(context)){
            MiPushClientWrapper.registerPushCallback(this);

            if (appId != null && appKey != null) {
                Logger9.logDebug(TAG, StringDecoder.decode("")+appId);
                MiPushClientWrapper.registerPush(context, appId, appKey);
                Logger9.logDebug(TAG, StringDecoder.decode(""));
            }
        }
    }

    @Override
    public String getKey() {
        return regId;
    }
}
