/*
 * Shows a dialog built by PrivacyDialogBuilder so that touches outside it do not cancel it, then
 * calls the builder's onPrivacyAction. Returns null when no builder is given or the builder
 * creates no dialog.
 */
package app.tracking;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public final class DialogHelper {
    public static final DialogHelper INSTANCE = new DialogHelper();

    private DialogHelper() {
    }

    public static final AlertDialog show(Context context, PrivacyDialogBuilder dialogBuilder) {
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        if (dialogBuilder == null) {
            return null;
        }
        AlertDialog dialog = dialogBuilder.create();
        if (dialog != null) {
            showSafely(dialog);

            // Runs even when showing failed, because the result of showSafely is ignored, so the
            // action fires whether or not the dialog appeared.
            dialogBuilder.onPrivacyAction();

            return dialog;
        } else {
            return null;
        }
    }

    /**
     * Any exception from show, such as a window token that is no longer valid, is printed and
     * turned into false.
     */
    private static final boolean showSafely(Dialog $this$showSafely) {
        try {
            $this$showSafely.setCanceledOnTouchOutside(false);
            $this$showSafely.show();

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }
}
