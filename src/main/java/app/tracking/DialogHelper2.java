/*
 * Shows one of two confirm/cancel alert dialogs over an activity and sends both buttons to a
 * single DialogListener. Showing and dismissing are posted to the UI thread, so dialog is assigned
 * later and isDialogShowing can still be false right after showDialog. setListener must run before
 * any button is pressed, because the click listeners read listener directly.
 */
package app.tracking;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogHelper2 {

    final SdkController sdk;
    final Activity activity;

    DialogListener listener;
    AlertDialog dialog;

    public interface DialogListener {
        void onConfirm();
        void onCancel();
    }

    public DialogHelper2(Activity activity, SdkController sdk) {
        this.sdk = sdk;
        this.activity = activity;
    }

    public void showDialog() {
        final ShowDialogTask task = new ShowDialogTask(this);
        activity.runOnUiThread(task);
    }

    public boolean isDialogShowing() {
        return (dialog != null) && dialog.isShowing();
    }

    public void showAlternateDialog() {
        activity.runOnUiThread(new ShowAlternateDialogTask(this));
    }

    public void dismissDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) dialog.dismiss();
            }
        });
    }

    public void setListener(final DialogListener listener) {
        this.listener = listener;
    }
}
