/*
 * Exposes the invitation id from a Bundle.
 */
package com.google.android.gms.internal.appinvite;

import android.os.Bundle;

import app.tracking.shared.base.AppInvitation;

@Deprecated
public final class zzt extends AppInvitation {
    private final Bundle zzt;

    public zzt(Bundle bundle) {
        this.zzt = bundle;
    }

    @Override
    public final String getInvitationId() {
        // Returns null when the bundle has no value under this key.
        return this.zzt.getString("com.google.firebase.appinvite.fdl.extension.InvitationId", null);
    }
}
