package com.google.android.gms.internal.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

import app.tracking.ConnectionHandlers;
import app.tracking.shared.base.InvitationOutcome;

/**
 * Looks up the invitation the app was opened with; its answer may start the invitation's deep link
 * in the activity that asked.
 */
final class zzk extends zzh<InvitationOutcome> {
    final WeakReference<Activity> zzl;
    final boolean zzm;

    zzk(zzf invitationApi, ConnectionHandlers client, Activity activity, boolean autoLaunchDeepLink) {
        super(client);
        this.zzl = new WeakReference<>(activity);
        this.zzm = autoLaunchDeepLink;
    }

    @Override
    protected final void doExecute(zzm client) throws RemoteException {
        client.getService().zza(new zzn(this));
    }

    @Override
    protected final InvitationOutcome createFailedResult(Status status) {
        return new zzp(status, new Intent());
    }
}
