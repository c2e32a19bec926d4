/*
 * Base class for invite calls, which ties each subclass to InviteEntry.API with zzm as its client
 * type.
 */
package com.google.android.gms.internal.appinvite;

import app.tracking.shared.base.ApiMethods;
import app.tracking.ConnectionHandlers;
import app.tracking.shared.base.InviteEntry;
import app.tracking.shared.base.Outcome;

abstract class zzh<R extends Outcome> extends ApiMethods.MethodCall<R, zzm> {
    public zzh(ConnectionHandlers googleApiClient) {
        super(InviteEntry.API, googleApiClient);
    }
}
