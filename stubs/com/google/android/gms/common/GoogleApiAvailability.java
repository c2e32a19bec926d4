// Stand-in for Google Play services' GoogleApiAvailability (a device service, not rebuilt here): this device has no Play services, so no error is resolvable by them, no dialog is shown and no update comes.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;

import app.tracking.UpdateCallback;

public class GoogleApiAvailability {

    /** Whether Play services can resolve the error for the user. */
    public boolean isResolvable(int errorCode) {
        return false;
    }

    /** Shows Play services' dialog for the error; there is none to show. */
    public boolean showErrorDialog(Activity activity, Fragment fragment, int errorCode, int requestCode,
                                   DialogInterface.OnCancelListener cancelListener) {
        return false;
    }

    /** Calls the callback once Play services have been updated; no update comes. */
    public void registerUpdateCallback(Context context, UpdateCallback callback) {
    }
}
