package app.tracking;

import com.applovin.sdk.AppLovinPrivacySettings;

/**
 * Keeps AppLovin's user consent setting in line with the stored consent state.
 */
public final class PrivacyConsentManager {

    public static final PrivacyConsentManager instance = new PrivacyConsentManager();

    private PrivacyConsentManager() {
    }

    /**
     * Updates AppLovin consent from the current consent state and records any change.
     */
    public final void updateConsent() {
        AdController2 core = AdSdk.instance.getCore();

        if (core != null && core.getAdStatus() == 0 && AppLovinPrivacySettings.hasUserConsent(AdSdk.instance.getAppContext())) {

            AppLovinPrivacySettings.setHasUserConsent(false, AdSdk.instance.getAppContext());
            AdStateTracker.instance.putFlag(AdEventType.alv, false);
        } else if (core != null && core.getAdStatus() == 1 && !AppLovinPrivacySettings.hasUserConsent(AdSdk.instance.getAppContext())) {

            AppLovinPrivacySettings.setHasUserConsent(true, AdSdk.instance.getAppContext());
            AdStateTracker.instance.putFlag(AdEventType.alv, true);
        }
    }
}
