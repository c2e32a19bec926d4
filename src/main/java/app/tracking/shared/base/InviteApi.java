package app.tracking.shared.base;

import android.app.Activity;

import com.google.android.gms.common.api.Status;

import app.tracking.ConnectionHandlers;

/**
 * App invitations: report an install, convert one, or look up the one the app was opened with.
 */
public interface InviteApi {
    PendingOutcome<Status> updateInvitationOnInstall(ConnectionHandlers client, String invitationId);

    PendingOutcome<Status> convertInvitation(ConnectionHandlers client, String invitationId);

    PendingOutcome<InvitationOutcome> getInvitation(ConnectionHandlers client, Activity activity, boolean autoLaunchDeepLink);
}
