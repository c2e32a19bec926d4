/*
 * Update callback that, when notified, clears the resolver's stored error through the runnable
 * that created it and then dismisses the dialog if it is still showing.
 */
package app.tracking;

import android.app.Dialog;

final class DialogDismissCallback
        extends UpdateCallback {
    private final Dialog dialog;
    private final ConnectionResolveRunnable runnable;

    DialogDismissCallback(ConnectionResolveRunnable runnable, Dialog dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
    }

    @Override
    public final void onUpdated() {
        this.runnable.resolver.clearError();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
