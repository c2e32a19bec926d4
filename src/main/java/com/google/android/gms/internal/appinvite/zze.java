package com.google.android.gms.internal.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

/**
 * What the invitation service answers a call with; each call's callback takes the answer it expects.
 */
abstract class zze {
    public void zza(Status status) {
        throw new UnsupportedOperationException();
    }

    public void zza(Status status, Intent intent) {
        throw new UnsupportedOperationException();
    }
}
