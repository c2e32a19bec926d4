/*
 * Immutable pair of a Status and the invitation Intent that holds a lookup's outcome.
 */
package com.google.android.gms.internal.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

import app.tracking.shared.base.InvitationOutcome;

@Deprecated
public final class zzp implements InvitationOutcome {
    private final Status zzr;
    private final Intent zzs;

    public zzp(Status status, Intent intent) {
        this.zzr = status;
        this.zzs = intent;
    }

    @Override
    public final Status getStatus() {
        return zzr;
    }

    public final Intent getInvitationIntent() {
        // Returns the intent unchanged; it may be null if null was passed in.
        return zzs;
    }
}
