package app.tracking.shared.base;

import android.content.Intent;

/** Tells whether an invitation result carries referral data to launch. */
public final class ReferralChecks {

    private ReferralChecks() {
    }

    public static boolean hasReferral(Intent intent) {
        return intent != null && intent.getExtras() != null;
    }
}
