/*
 * Receives the consent SDK's update result. On success it stores the result of wwe() under
 * AdEventType.am; on failure it clears ConsentHelper's requested flag so the next requestConsent
 * call retries.
 */
package app.tracking;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

final public class ConsentListener implements ConsentInfoUpdateListener {
    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        ConsentInformation information = ConsentInformation.getInstance(AdSdk.instance.getAppContext());
        AdStateTracker.instance.putValue(AdEventType.am, Boolean.valueOf(information.wwe()));
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        ConsentHelper.setConsentRequested(ConsentHelper.instance, false);
    }

    ConsentListener() {
    }
}
