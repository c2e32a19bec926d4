// Stand-in for ByteDance's AppLog (an outside analytics SDK no registry serves): game events are written to the log.
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {
    static final String TAG = "AppLog";

    public static void setPurchase(String orderId, String productId, String currency, int amount, String payType,
                                   String payChannel, boolean success, int count) {
        Log.i(TAG, "purchase " + orderId + " " + productId + " " + currency + " " + amount + " " + payType + " "
                + payChannel + " " + success + " " + count);
    }

    public static void setRegister(String method, boolean success) {
        Log.i(TAG, "register " + method + " " + success);
    }

    public static void setUpdateLevel(int level) {
        Log.i(TAG, "update_level " + level);
    }
}
