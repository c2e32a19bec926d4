/*
 * Starts a Google Mobile Ads interstitial load. load requests consent for the ad unit and creates
 * an InterstitialAd on the application context. It then builds an AdRequest with an optional test
 * device and consent extras, and starts the load. Load failures reach reportCode with the SDK
 * error code, and exceptions thrown by loadAd reach reportError.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdapter extends AdProvider {

    /**
     * Replaced on every load call, so it holds only the most recent instance.
     */
    private InterstitialAd interstitialAd;

    public InterstitialAdapter(int networkId, String adUnitId) {
        super(networkId, adUnitId);
        Checks.notNullParameter(adUnitId, StringDecoder.decode(""));
    }

    @Override
    public AdSource getAdType() {
        return AdSourceKind.INTERSTITIAL;
    }

    // Apply consent settings and start an interstitial ad load
    @Override
    public void load(Context context, int reqId) {
        Checks.notNullParameter(context, StringDecoder.decode(""));

        // Initialize consent with ad unit ID
        ConsentHelper consentHelper = ConsentHelper.instance;
        consentHelper.requestConsent(getAdUnitId());

        // Create ad instance
        Context appContext = context.getApplicationContext();
        // Built on the application context, so the ad does not keep a reference to the caller's
        // context.
        InterstitialAd ad = new InterstitialAd(appContext);
        this.interstitialAd = ad;

        ad.setAdUnitId(getAdUnitId());

        // Build ad request
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // When the SDK name is non-empty, it is registered as a test device ID on the request.
        if (!TextUtils.isEmpty(AdSdk.instance.getSdkName())) {
            requestBuilder.addTestDevice(AdSdk.instance.getSdkName());
        }
        // Apply consent extras
        consentHelper.applyConsentExtras(requestBuilder);

        AdRequest adRequest = requestBuilder.build();

        // Configure ad with listener
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The SDK's error code is passed on unchanged.
                InterstitialAdapter.this.reportCode(errorCode);
            }
        });

        // Start loading
        try {
            ad.loadAd(adRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            // An exception from loadAd is printed and reported here instead of reaching the
            // caller.
            InterstitialAdapter.this.reportError(ex);
        }
    }

    @Override
    public boolean isLoaded() { return false; }

    @Override
    public void destroy() {}

    /**
     * The same provider ID that RewardedVideoAdapter returns.
     */
    @Override
    public int getProviderId() { return 4; }

    @Override
    public long getRefreshInterval() { return 0L; }
}
