/*
 * Handles dialog button clicks for a UnityPlayer by sending them through a tracking interceptor
 * instead of acting directly. The static initializer builds one shared static part. Each click
 * wraps that part, the dialog and the button index in a join point. It packs these with the
 * listener into a DialogClickClosure and passes the linked task to ClickHookInterceptor. The real
 * work is in onClickBody, which calls e() on the player.
 */
package com.unity3d.player;

import android.content.DialogInterface;

import app.tracking.ClickHookInterceptor;
import app.tracking.IntBoxer;
import app.tracking.hook.runtime.JoinPoint;
import app.tracking.hook.runtime.JoinPointFactory;
import app.tracking.StringDecoder;

final class DialogClickListener implements DialogInterface.OnClickListener {
    final UnityPlayer unityPlayer;

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        // Must finish before any click, since onClick feeds onClickStaticPart to makeJoinPoint and
        // it stays null until then.
        onClickPreClinit();
    }

    DialogClickListener(UnityPlayer unityplayer) {
       unityPlayer = unityplayer;
    }

    private static void onClickPreClinit() {
        JoinPointFactory factory = new JoinPointFactory(StringDecoder.decode(""), DialogClickListener.class);
        onClickStaticPart = factory.makeStaticPart(StringDecoder.decode(""), factory.makeMethodSignature(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), "",
                StringDecoder.decode("")), 0);
    }



    static final void onClickBody(DialogClickListener listener, DialogInterface dialogInterface, int which, JoinPoint joinPoint) {
        listener.unityPlayer.e();
    }

    // The click is handed to the interceptor, which runs onClickBody through the closure.
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(onClickStaticPart, this, this, dialog, IntBoxer.box(which));
        ClickHookInterceptor inteceptor = ClickHookInterceptor.getInstance();
        // Element order must match the indices DialogClickClosure.run reads back.
        Object[] onDialogClick = new Object[]{this, dialog, IntBoxer.box(which), joinPoint};
        DialogClickClosure task = new DialogClickClosure(onDialogClick);
        inteceptor.onDialogClickHook(task.linkClosureAndJoinPoint(69648));
    }
}
