/*
 * Handles the retry dialog's negative button by routing the click through ClickHookInterceptor as
 * a DialogClickAdvice, whose run calls onNegativeClickBody. That body asks the callback to retry,
 * closes the dialog and schedules the next retry.
 */
package app.tracking;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    /**
     * Built once at class load and shared by every join point this listener creates.
     */
    private static JoinPoint.StaticPart closureInfo;
    static {
        initAspect();
    }
    private static void initAspect() {
        JoinPointFactory jp = new JoinPointFactory(StringDecoder.decode(""), NegativeClickListener.class);
        closureInfo = jp.makeStaticPart(StringDecoder.decode(""), jp.makeSignature(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 0);
    }
    final DialogShowTask task;
    NegativeClickListener(DialogShowTask task) { this.task = task; }
    static final void onNegativeClickBody(NegativeClickListener self, DialogInterface dialog, int which, JoinPoint jp) {
        self.task.retryTask.callback.onRetry();
        dialog.dismiss();
        // The flag is cleared before scheduleRetry so that it schedules a fresh timer instead of
        // comparing against the one that just fired.
        RetryDialogController.dialogShowing.set(false);
        long retryDelay = self.task.retryTask.sdk.getConfigValue(ConfigKey.retryDelayAfterDialog);
        self.task.retryTask.controller.scheduleRetry(retryDelay, self.task.retryTask.sdk, self.task.retryTask.callback);
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        JoinPoint jp = JoinPointFactory.makeJoinPoint(closureInfo, this, this, dialog, IntBoxer.box(which));
        ClickHookInterceptor.getInstance().onDialogClickHook(
            new DialogClickAdvice(new Object[]{this, dialog, IntBoxer.box(which), jp}).linkClosureAndJoinPoint(0x11010));
    }
}
