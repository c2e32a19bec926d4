/*
 * Call that mirrors zzg but uses service method zzb and callback zzl.
 */
package com.google.android.gms.internal.appinvite;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import app.tracking.Api2;
import app.tracking.ConnectionHandlers;
import app.tracking.shared.base.Outcome;

final class zzi extends zzh {
    /**
     * Invitation id sent to zzb.
     */
    private final String zzj;

    public zzi(zzf invitationApi, ConnectionHandlers client, String invitationId) {
        super(client);
        this.zzj = invitationId;
    }

    @Override
    public final void doExecute(Api2.ApiClient client) throws RemoteException {
        zzm appInviteClient = ((zzm) client);
        zzl callback = new zzl(this);
        // The callback holds this call, so the remote reply can complete it.
        appInviteClient.getService().zzb(callback, zzj);
    }

    @Override
    public final Outcome createFailedResult(Status status) {
        // On failure, the Status itself serves as the outcome.
        return status;
    }
}
