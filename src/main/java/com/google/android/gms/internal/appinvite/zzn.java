/*
 * Callback that completes an invitation lookup and may launch its intent.
 */
package com.google.android.gms.internal.appinvite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

import app.tracking.shared.base.ReferralChecks;

final class zzn extends zze {
    private final zzk zzq;

    zzn(zzk holder) {
        zzq = holder;
    }

    @Override
    public final void zza(Status status, Intent intent) {
        // The result is set before any launch, so the outcome is delivered whatever follows.
        zzq.setResult(new zzp(status, intent));
        if (ReferralChecks.hasReferral(intent) && zzq.zzm && zzq.zzl != null) {
            Activity activity = zzq.zzl.get();
            // get() may return null, and then nothing is launched.
            if (activity != null) {
                activity.startActivity(intent);
            }
        }
    }
}
