package com.google.android.gms.internal.appinvite;

import com.google.android.gms.common.api.Status;

/**
 * The answer to a conversion: its status is the call's outcome.
 */
final class zzl extends zze {
    private final zzi zzk;

    zzl(zzi call) {
        zzk = call;
    }

    @Override
    public final void zza(Status status) {
        zzk.setResult(status);
    }
}
