// Stand-in for ByteDance's AppLog (an outside analytics SDK no registry serves): events are written to the log.
package com.ss.android.common.lib;

import android.util.Log;

import org.json.JSONObject;

public class AppLogNewUtils {

    public static void onEventV3(String event, JSONObject params) {
        Log.i(EventUtils.TAG, event + " " + params);
    }
}
