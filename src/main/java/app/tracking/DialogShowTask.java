/*
 * Builds and shows the retry dialog on the most recent activity, taking its title, message and
 * button texts from config values.
 */
package app.tracking;

import android.app.AlertDialog;

class DialogShowTask implements Runnable {
    final RetryTask retryTask;

    DialogShowTask(RetryTask retryTask) {
        this.retryTask = retryTask;
    }

    @Override
    public void run() {
        // Stored in the static field so scheduleRetry skips scheduling while it is showing; it is
        // not cancelable, so it closes only through its two buttons.
        RetryDialogController.activeDialog = new AlertDialog.Builder(retryTask.sdk.getTopActivityTracker().getLastActivity())
                .setTitle(retryTask.sdk.getConfigValue(ConfigKey.retryDialogTitle))
                .setMessage(retryTask.sdk.getConfigValue(ConfigKey.retryDialogMessage))
                .setCancelable(false)
                .setPositiveButton(retryTask.sdk.getConfigValue(ConfigKey.retryDialogPositiveText), new PositiveClickListener(this))
                .setNegativeButton(retryTask.sdk.getConfigValue(ConfigKey.retryDialogNegativeText), new NegativeClickListener(this))
                .create();

        RetryDialogController.activeDialog.show();
    }
}
