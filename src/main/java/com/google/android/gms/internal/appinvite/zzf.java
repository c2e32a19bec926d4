/*
 * Invite API entry points. Each method wraps its arguments in a call object and passes it to
 * client.enqueue, returning that pending outcome. The deprecated class keeps no state of its own.
 */
package com.google.android.gms.internal.appinvite;

import android.app.Activity;

import com.google.android.gms.common.api.Status;

import app.tracking.ConnectionHandlers;
import app.tracking.shared.base.InvitationOutcome;
import app.tracking.shared.base.InviteApi;
import app.tracking.shared.base.PendingOutcome;

@Deprecated
public final class zzf implements InviteApi {

    public final PendingOutcome<Status> updateInvitationOnInstall(ConnectionHandlers client, String invitationId) {
        return client.enqueue(new zzg(this, client, invitationId));
    }

    public final PendingOutcome<Status> convertInvitation(ConnectionHandlers client, String invitationId) {
        return client.enqueue(new zzi(this, client, invitationId));
    }

    public final PendingOutcome<InvitationOutcome> getInvitation(ConnectionHandlers client, Activity activity, boolean autoLaunchDeepLink) {
        // The autoLaunchDeepLink flag travels with the call and is read later by the result
        // callback to decide whether to start an activity.
        return client.enqueue(new zzk(this, client, activity, autoLaunchDeepLink));
    }
}
