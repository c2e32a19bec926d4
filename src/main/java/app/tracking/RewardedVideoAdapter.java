/*
 * Loads a Google Mobile Ads rewarded video on the main looper. load requests consent for the ad
 * unit. While the static loading flag is set, it refuses the load through reportMessage. Otherwise
 * it registers a listener on the MobileAds rewarded video instance, builds a request with an
 * optional test device and consent extras, and calls loadAd. Of the listener callbacks, only a
 * load failure is forwarded, through reportCode.
 */
package app.tracking;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Rewarded video ad provider backed by Google Mobile Ads.
 */
public final class RewardedVideoAdapter extends AdProvider {

    // While set, new loads are refused
    private static boolean loading = false;

    /**
     * The single static Companion instance; Companion has no members beyond its constructors.
     */
    public static final Companion companion = new Companion(null);

    public RewardedVideoAdapter(int networkId, String adUnitId) {
        super(networkId, adUnitId);
        Checks.notNullParameter(adUnitId, StringDecoder.decode(""));
    }

    @Override
    public AdSource getAdType() { return AdConstants.REWARDED_VIDEO; }

    @Override
    public Looper getLooper() { return Looper.getMainLooper(); }

    @Override
    public void load(Context context, int reqId) {
        Checks.notNullParameter(context, StringDecoder.decode(""));

        // Consent is requested before the loading check, so it runs even when the load is refused.
        ConsentHelper.instance.requestConsent(getAdUnitId());

        // The flag is static, so this check applies across every instance of this adapter.
        if (loading) {
            reportMessage(StringDecoder.decode(""));
            return;
        }

        RewardedVideoAd rewardedVideo = MobileAds.getRewardedVideoAdInstance(context);
        Checks.notNullValue(rewardedVideo, StringDecoder.decode(""));

        // Setting a listener replaces any listener registered by an earlier load on the same
        // rewarded video instance.
        rewardedVideo.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            // Every callback except a load failure is left empty here.
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // The SDK's error code is forwarded unchanged.
                reportCode(errorCode);
            }
        });

        // Build ad request
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        if (!TextUtils.isEmpty(AdSdk.instance.getSdkName())) {
            requestBuilder.addTestDevice(AdSdk.instance.getSdkName());
        }
        ConsentHelper.instance.applyConsentExtras(requestBuilder);

        // Start loading
        try {
            // Unlike InterstitialAdapter, the ad unit ID is passed to loadAd here instead of being
            // set on the ad object.
            rewardedVideo.loadAd(getAdUnitId(), requestBuilder.build());
        } catch (Exception ex) {
            // An exception from loadAd is reported without being printed.
            reportError(ex);
        }
    }

    @Override
    public boolean isLoaded() { return false; }

    @Override
    public void destroy() {}

    @Override
    public int getProviderId() { return 4; }

    @Override
    public long getRefreshInterval() { return 0L; }

    // Companion object
    public static final class Companion {

        private Companion() {
        }

        /**
         * Delegates to the private no-argument constructor; the static companion field passes null
         * as the marker.
         */
        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
