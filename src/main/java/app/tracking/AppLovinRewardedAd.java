/*
 * Wraps a preloaded AppLovin incentivized interstitial so it can be shown through the
 * CallbackAdBase contract. show first checks readiness. It then shows the ad with reward, display
 * and click listeners that turn AppLovin events into base-class calls. A verified reward becomes
 * notifyReward with a parsed amount and type. A rejected reward or a declined view becomes
 * notifyEvent. Display, hide and click events go to the AdBase listener methods.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Map;

/**
 * Wrapper around AppLovin's incentivized interstitial.
 * Forwards reward, display and click events to the base class callbacks.
 */
public final class AppLovinRewardedAd extends CallbackAdBase {

    /**
     * Set once in the constructor, and read by show for both the readiness check and the show
     * call.
     */
    private final AppLovinIncentivizedInterstitial incentivizedAd;

    public AppLovinRewardedAd(AppLovinIncentivizedInterstitial interstitial) {
        super();
        Checks.notNullParameter(interstitial, StringDecoder.decode(""));
        this.incentivizedAd = interstitial;
    }

    /**
     * Static bridge that lets the reward listener reach the protected notifyReward.
     */
    public static final void dispatchReward(AppLovinRewardedAd k, float amount, String type) {
        k.notifyReward(amount, type);
    }

    /**
     * Static bridge for a rejected reward or a declined view; it reports an end without a reward.
     */
    public static final void dispatchEvent(AppLovinRewardedAd k) {
        k.notifyEvent();
    }

    // Network identifier
    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode29();
    }



    // Show the incentivized ad with reward, display and click listeners
    @Override
    public boolean show(Context context) {
        Checks.notNullParameter(context, StringDecoder.decode(""));

        AppLovinIncentivizedInterstitial ad = incentivizedAd;

        // Check if ad is ready
        if (!ad.isAdReadyToDisplay()) {
            // If the ad is not ready, no listeners are registered and the caller gets false, so no
            // callbacks fire for this attempt.
            return false;
        }

        // Register reward listener and callbacks, then show the ad
        incentivizedAd.show(
                context.getApplicationContext(),
                new AppLovinAdRewardListener() {
                    // Left empty, so being over quota produces no callback at all.
                    @Override
                    public void userOverQuota(AppLovinAd ad, Map<String, String> options) {
                    }

                    @Override
                    public void userRewardRejected(AppLovinAd ad, Map<String, String> options) {
                        // A rejected reward is reported the same way as a declined view: as an
                        // event with no reward.
                        AppLovinRewardedAd.dispatchEvent(AppLovinRewardedAd.this);
                    }

                    @Override
                    public void userDeclinedToViewAd(AppLovinAd ad) {
                        AppLovinRewardedAd.dispatchEvent(AppLovinRewardedAd.this);
                    }

                    @Override
                    public void validationRequestFailed(AppLovinAd ad, int code) {
                    }

                    @Override
                    public void userRewardVerified(AppLovinAd ad, Map<String, String> options) {
                        String rewardAmount = null;
                        String rewardType = null;

                        // options may be null; both values then stay null, and the reward falls
                        // back to 0.0 with an empty type.
                        if (options != null) {
                            rewardAmount = options.get(StringDecoder.decode(""));
                            rewardType = options.get(StringDecoder.decode(""));
                        }

                        float rewardValue = 0.0F;
                        if (!TextUtils.isEmpty(rewardAmount)) {
                            try {
                                // A non-numeric amount such as "abc" throws, is printed, and
                                // leaves the value at 0.0, while "2.5" gives 2.5.
                                rewardValue = Float.parseFloat(rewardAmount);
                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }
                        }

                        // notifyReward null-checks its message, so a missing type is passed as an
                        // empty string instead.
                        String safeType = rewardType != null ? rewardType : "";
                        AppLovinRewardedAd.dispatchReward(AppLovinRewardedAd.this, rewardValue, safeType);
                    }
                },
                null,
                new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd ad) {
                        // Forwards to AdBase.notifyDisplayed, which calls the listener's onClick.
                        AppLovinRewardedAd.this.notifyDisplayed();
                    }

                    @Override
                    public void adHidden(AppLovinAd ad) {
                        // Forwards to AdBase.notifyHidden, which calls the listener's onClose.
                        AppLovinRewardedAd.this.notifyHidden();
                    }
                },
                new AppLovinAdClickListener() {
                    @Override
                    public final void adClicked(AppLovinAd ad) {
                        // Forwards to AdBase.notifyClicked, which calls the listener's onShow.
                        AppLovinRewardedAd.this.notifyClicked();
                    }
                }
        );

        // true means the show call was made, not that the ad was displayed; display is reported
        // later through adDisplayed.
        return true;
    }

    /**
     * Does nothing, because the wrapped interstitial is created only after
     * AppLovinIncentivizedLoader has preloaded it.
     */
    @Override
    public void load() {}
}
