/*
 * Picks how to resolve one stored connection error for its resolver, and does nothing once the
 * resolver is no longer started. It tries each way in turn. First it launches the result's own
 * resolution through GoogleApiActivity with request code 1. Next it shows the availability error
 * dialog with request code 2. For code 18 it shows a dialog that an update callback later
 * dismisses. Any other error goes to handleError.
 */
package app.tracking;

import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;

final class ConnectionResolveRunnable
        implements Runnable {
    final ConnectionErrorResolver resolver;
    private final ConnectionError error;

    ConnectionResolveRunnable(ConnectionErrorResolver resolver, ConnectionError error) {
        this.resolver = resolver;
        this.error = error;
    }

    @Override
    public final void run() {
        // The flag is read when the runnable runs, not when it is built, so a resolver that has
        // stopped skips every resolution path.
        if (!this.resolver.started) {
            return;
        }
        ConnectionResult result = this.error.getResult();
        if (result.www()) {
            this.resolver.fragment.startActivityForResult(
                    GoogleApiActivity.www(this.resolver.getActivity(), result.wwe(), this.error.getErrorCode(), false), 1);
            return;
        }
        if (this.resolver.availability.isResolvable(result.wwt())) {
            this.resolver.availability.showErrorDialog(this.resolver.getActivity(), this.resolver.fragment, result.wwt(), 2, this.resolver);
            return;
        }
        // Code 18 is reached only when the availability dialog cannot resolve it.
        // DialogDismissCallback clears the error and closes this dialog once the update arrives.
        if (result.wwt() == 18) {
            Dialog dialog = DefaultResolverFactory.createDialog(this.resolver.getActivity(), this.resolver);
            this.resolver.availability.registerUpdateCallback(this.resolver.getActivity().getApplicationContext(), new DialogDismissCallback(this, dialog));
            return;
        }
        this.resolver.handleError(result, this.error.getErrorCode());
    }
}
