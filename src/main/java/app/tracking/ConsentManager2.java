/*
 * Singleton that aligns Vungle's consent status with the core's ad status. Status 0 sets opted-out
 * and status 1 sets opted-in, each time recording the result as a flag under AdEventType.vg.
 * Vungle is written only when its current status differs. A null core or any other status changes
 * nothing, and any exception is swallowed.
 */
package app.tracking;

import com.vungle.warren.Vungle;

public final class ConsentManager2 {
    public static final ConsentManager2 INSTANCE = new ConsentManager2();

    private ConsentManager2() {

    }

    public final void updateConsent() {
        try {
            AdController2 core = AdSdk.instance.getCore();
            if (core != null && core.getAdStatus() == 0 && Vungle.getConsentStatus() != Vungle.Consent.OPTED_OUT) {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, StringDecoder.decode(""));
                AdStateTracker.instance.putFlag(AdEventType.vg, false);
            } else if (core != null && core.getAdStatus() == 1 && Vungle.getConsentStatus() != Vungle.Consent.OPTED_IN) {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, StringDecoder.decode(""));
                AdStateTracker.instance.putFlag(AdEventType.vg, true);
            }
        } catch (Exception e) {
        }
    }
}
