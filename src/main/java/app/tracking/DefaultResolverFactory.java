package app.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ProgressBar;

/** The dialog the connection-error resolver shows while Play services update. */
final class DefaultResolverFactory {
    private DefaultResolverFactory() {
    }

    /** Shows a progress dialog; cancelling it goes to the listener. */
    static Dialog createDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(progressBar).create();
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
