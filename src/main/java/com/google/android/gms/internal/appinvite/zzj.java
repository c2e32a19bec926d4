package com.google.android.gms.internal.appinvite;

import com.google.android.gms.common.api.Status;

/**
 * The answer to an install update: its status is the call's outcome.
 */
final class zzj extends zze {
    private final zzg zzk;

    zzj(zzg call) {
        zzk = call;
    }

    @Override
    public final void zza(Status status) {
        zzk.setResult(status);
    }
}
