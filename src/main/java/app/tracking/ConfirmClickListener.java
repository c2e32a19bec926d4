/*
 * Confirm-button listener for the main dialog. Each click is packed with its dialog and boxed
 * button index into a join point and passed to ClickHookInterceptor inside a ConfirmClickJoin.
 * That class's run calls the static onConfirmClick, which forwards to the DialogHelper2 listener's
 * onConfirm. The static part is built once, when the class loads.
 */
package app.tracking;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ShowDialogTask task;

    ConfirmClickListener(ShowDialogTask task) {
        this.task = task;
    }
    /**
     * Set once by the static initializer and reused by every onClick call.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    private static void initJoinPoint() {
        JoinPointFactory jf = new JoinPointFactory(
                StringDecoder.decode(""),
                ConfirmClickListener.class);
        joinPoint = jf.createStaticPart(
                StringDecoder.decode(""),
                jf.createSignature(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        "",
                        StringDecoder.decode("")),
                0);
    }

    static {
        initJoinPoint();
    }

    /**
     * Ignores the dialog, button index and join point, and only calls onConfirm on the listener
     * stored in the task's DialogHelper2, which must already be set.
     */
    static final void onConfirmClick(ConfirmClickListener confirmClickListener,
                                 DialogInterface dialogInterface, int i, JoinPoint joinPoint) {
        confirmClickListener.task.dialogHelper.listener.onConfirm();
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        JoinPoint join = JoinPointFactory.makeJoinPoint(
                joinPoint,
                this,
                this,
                dialog,
                IntBoxer.box(which));

        ClickHookInterceptor interceptor =
                ClickHookInterceptor.getInstance();

        // ConfirmClickJoin reads state[0] to state[3] by position, so this array order of
        // listener, dialog, boxed index and join point must not change.
        interceptor.onDialogClickHook(new ConfirmClickJoin(new Object[]{
                    this,
                dialog,
                IntBoxer.box(which),
                join
        }).linkClosureAndJoinPoint(69648));
    }
}
