// Stand-in for Xiaomi's MiPush SDK (not served by a registry): registering reaches no push service.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
