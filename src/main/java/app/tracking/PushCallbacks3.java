/*
 * Implements the notify-message enable handler with an empty callback, so the enable result is
 * ignored.
 */
package app.tracking;

import com.fenreto.opa.huawei.agent.push.handler.EnableReceiveNotifyMsgHandler;

class PushCallbacks3 implements com.fenreto.opa.huawei.agent.push.handler.EnableReceiveNotifyMsgHandler {
    final PushCallbacks owner;

    PushCallbacks3(PushCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void onEnableReceiveNotifyMsgResult(int rst) {
    }

}
