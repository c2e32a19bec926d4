/*
 * Loads an AppLovin incentivized interstitial and hands the result back through the inherited
 * AdProvider reporting methods. load mutes the SDK, syncs AppLovin consent through
 * PrivacyConsentManager, then preloads. On success the interstitial is wrapped in an
 * AppLovinRewardedAd and passed to dispatchEvent. On failure the AppLovin error code goes to
 * reportCode. The static handle methods are how the anonymous listener reaches those inherited
 * calls.
 */
package app.tracking;

import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

public final class AppLovinIncentivizedLoader extends AdProvider {

    // Initialize with network ID and ad unit ID
    public AppLovinIncentivizedLoader(int networkId, String adUnitId) {
        super(networkId, adUnitId);
        Checks.notNullParameter(adUnitId, StringDecoder.decode(""));
    }

    // Handle successful incentivized ad load - dispatch the wrapped ad
    public static final void handleLoadSuccess(AppLovinIncentivizedLoader k, AdBase ad) {
        // Called from the preload listener's adReceived with the interstitial already wrapped as
        // an AppLovinRewardedAd.
        k.dispatchEvent(ad);
    }

    // Handle incentivized ad load failure - report error code
    public static final void handleLoadError(AppLovinIncentivizedLoader k, int code) {
        // Called from failedToReceiveAd, and the AppLovin error code is passed on unchanged.
        k.reportCode(code);
    }

    @Override
    public AdSource getAdType() {
        return AdConstants.INCENTIVIZED;
    }

    // Start loading an incentivized AppLovin ad
    @Override
    public void load(Context context, int reqId) {
        Checks.notNullParameter(context, StringDecoder.decode(""));

        // Get AppLovin SDK instance
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        Checks.notNullValue(sdk, StringDecoder.decode(""));

        // Configure SDK settings
        AppLovinSdkSettings settings = sdk.getSettings();
        Checks.notNullValue(settings, StringDecoder.decode(""));
        // This mutes the settings of the SDK instance returned for this context, so later ads from
        // that instance are muted too.
        settings.setMuted(true);

        // Update consent before loading
        PrivacyConsentManager consentManager = PrivacyConsentManager.instance;
        // Consent is synced before the interstitial is created, so the preload goes out with the
        // current consent state.
        consentManager.updateConsent();

        // Create incentivized interstitial and preload
        final AppLovinIncentivizedInterstitial incentivized =
                AppLovinIncentivizedInterstitial.create(getAdUnitId(), sdk);

        // Results come back later through this listener, not as a return value.
        incentivized.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                AppLovinIncentivizedInterstitial interstitial = incentivized;
                Checks.notNullValue(interstitial, StringDecoder.decode(""));
                // The interstitial is wrapped, so its show, reward and click events go through the
                // CallbackAdBase and AdBase callbacks.
                AppLovinRewardedAd rewardedAd = new AppLovinRewardedAd(interstitial);
                handleLoadSuccess(AppLovinIncentivizedLoader.this, rewardedAd);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                handleLoadError(AppLovinIncentivizedLoader.this, errorCode);
            }
        });
    }

    @Override
    public long getRefreshInterval() { return 0L; }

    @Override
    public boolean isLoaded() { return false; }

    @Override
    public void destroy() {}

    /**
     * Provider ID 20 is specific to this loader; InterstitialAdapter and RewardedVideoAdapter both
     * return 4.
     */
    @Override
    public int getProviderId() { return 20; }
}
