/*
 * Cancel-button listener for the alternate dialog. Each click is packed with its dialog and boxed
 * button index into a join point and passed to ClickHookInterceptor inside a DialogClickTask3. The
 * static onCancelClick forwards to the DialogHelper2 listener's onCancel. The static part is built
 * once, when the class loads.
 */
package app.tracking;

import android.content.DialogInterface;

class AlternateCancelClickListener implements DialogInterface.OnClickListener {
    final ShowAlternateDialogTask task;

    AlternateCancelClickListener(ShowAlternateDialogTask task) {
        this.task = task;
    }

    /**
     * Set once by the static initializer and reused by every onClick call.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    private static void initJoinPoint() {
        JoinPointFactory jf = new JoinPointFactory(
                StringDecoder.decode(""),
                AlternateCancelClickListener.class);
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
     * Ignores the dialog, button index and join point, and only calls onCancel on the listener
     * stored in the task's DialogHelper2, so setListener must have been called first.
     */
    static final void onCancelClick(AlternateCancelClickListener cc, DialogInterface dialog,
                                    int id, JoinPoint joinPoint) {
        cc.task.dialogHelper.listener.onCancel();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JoinPoint join = JoinPointFactory.makeJoinPoint(
                joinPoint,
                this,
                this,
                dialog,
                IntBoxer.box(which));

        ClickHookInterceptor interceptor =
                ClickHookInterceptor.getInstance();

        // The array holds the listener, dialog, boxed index and join point in that order. 69648 is
        // passed to linkClosureAndJoinPoint unchanged.
        interceptor.onDialogClickHook(new DialogClickTask3(new Object[]{
                    this,
                dialog,
                IntBoxer.box(which),
                join
        }).linkClosureAndJoinPoint(69648));
    }
}
