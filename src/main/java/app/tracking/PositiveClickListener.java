/*
 * Handles the retry dialog's positive button: the click is wrapped with a join point and handed to
 * ClickHookInterceptor. onPositiveClickBody cancels through the callback, closes the dialog and
 * clears the showing flag.
 */
package app.tracking;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    private static JoinPoint.StaticPart closureInfo;
    static {
        // The join point metadata is built once, when the class loads.
        JoinPointFactory jp = new JoinPointFactory(StringDecoder.decode(""), PositiveClickListener.class);
        closureInfo = jp.makeStaticPart(StringDecoder.decode(""), jp.makeSignature(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 0);
    }
    final DialogShowTask task;
    PositiveClickListener(DialogShowTask task) { this.task = task; }
    static final void onPositiveClickBody(PositiveClickListener self, DialogInterface dialog, int which, JoinPoint jp) {
        // Unlike the negative button, nothing is rescheduled here, so retries stop until
        // scheduleRetry is called again.
        self.task.retryTask.callback.onCancel();
        dialog.dismiss();
        RetryDialogController.dialogShowing.set(false);
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        JoinPoint jp = JoinPointFactory.makeJoinPoint(closureInfo, this, this, dialog, IntBoxer.box(which));
        ClickHookInterceptor.getInstance().onDialogClickHook(
            new DialogClickHandler(new Object[]{this, dialog, IntBoxer.box(which), jp}).linkClosureAndJoinPoint(0x11010));
    }
}
