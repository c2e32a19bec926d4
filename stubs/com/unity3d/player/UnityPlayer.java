// Stand-in for Unity's player (Unity is the host engine, not rebuilt here): an empty view; messages to the
// engine are written to the log so that a run shows what Unity was told.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }

    /** The engine's answer to its own dialog's button. */
    void e() {
        Log.i(TAG, "dialog answered");
    }
}
