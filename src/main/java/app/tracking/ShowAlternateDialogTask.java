/*
 * Builds and shows the alternate dialog on the UI thread, using titles and button labels from SDK
 * settings. The dialog is not cancelable, so only its two buttons close it. It is stored on the
 * helper for isDialogShowing and dismissDialog.
 */
package app.tracking;

import android.app.AlertDialog;

class ShowAlternateDialogTask implements Runnable{
    final DialogHelper2 dialogHelper;

    ShowAlternateDialogTask(DialogHelper2 dialogHelper) {
        this.dialogHelper = dialogHelper;
    }
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogHelper.activity);
        builder.setTitle(dialogHelper.sdk.getSetting(ConfigKey.prefText106));
        builder.setMessage(dialogHelper.sdk.getSetting(ConfigKey.prefText107));
        builder.setCancelable(false);
        // The positive button uses prefText109 and the negative button uses prefText108, the
        // reverse of their numeric order.
        builder.setPositiveButton(dialogHelper.sdk.getSetting(ConfigKey.prefText109),
                new AlternateConfirmClickListener(this));
        builder.setNegativeButton(dialogHelper.sdk.getSetting(ConfigKey.prefText108),
                new AlternateCancelClickListener(this));
        dialogHelper.dialog = builder.show();
    }
}
