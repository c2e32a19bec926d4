/*
 * Call that sends an invitation id to the remote service through method zza.
 */
package com.google.android.gms.internal.appinvite;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import app.tracking.Api2;
import app.tracking.ConnectionHandlers;
import app.tracking.shared.base.Outcome;

final class zzg extends zzh {
    /**
     * Invitation id passed to the service; in doExecute the bare name zzj in an expression means
     * this field, and in a type position it means class zzj.
     */
    private final String zzj;

    public zzg(zzf invitationApi, ConnectionHandlers client, String invitationId) {
        super(client);
        this.zzj = invitationId;
    }

    @Override
    public final void doExecute(Api2.ApiClient client) throws RemoteException {
        // The cast holds because zzh binds these calls to the API whose client type is zzm.
        zzm appInviteClient = ((zzm) client);
        zzj callback = new zzj(this);
        appInviteClient.getService().zza(callback, zzj);
    }

    @Override
    public final Outcome createFailedResult(Status status) {
        // On failure, the Status itself serves as the outcome.
        return status;
    }
}
