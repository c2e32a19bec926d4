// Stand-in for the MiPush adapter (Xiaomi channel, not served by a registry): it keeps the callback and passes registration on to MiPushClient.
package com.fenreto.opa.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushClientWrapper {
    private static IXiaomiPushCallback callback;

    public static void registerPushCallback(IXiaomiPushCallback pushCallback) {
        callback = pushCallback;
    }

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.registerPush(context, appId, appKey);
    }
}
