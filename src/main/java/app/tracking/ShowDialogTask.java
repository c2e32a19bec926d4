/*
 * Builds and shows the main dialog on the UI thread, using titles and button labels from SDK
 * settings. The dialog is not cancelable, so only the confirm and cancel buttons close it. The
 * result is stored on the helper for isDialogShowing and dismissDialog.
 */
package app.tracking;

import android.app.AlertDialog;

class ShowDialogTask implements Runnable {
    final DialogHelper2 dialogHelper;

    ShowDialogTask(DialogHelper2 dialogHelper) {
        this.dialogHelper = dialogHelper;
    }
    public void run() {
        dialogHelper.dialog = new AlertDialog.Builder(dialogHelper.activity).
                setTitle(dialogHelper.sdk.getSetting(ConfigKey.prefText101)).
                setMessage(dialogHelper.sdk.getSetting(ConfigKey.prefText102)).setCancelable(false).
                        setPositiveButton(dialogHelper.sdk.getSetting(ConfigKey.prefText104),
                                new ConfirmClickListener(this)).
                        setNegativeButton(dialogHelper.sdk.getSetting(ConfigKey.prefText103),
                                new CancelClickListener(this)).show();
    }
}
