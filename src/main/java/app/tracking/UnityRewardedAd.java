package app.tracking;

/**
 * A Unity Ads placement's ready rewarded ad.
 */
public final class UnityRewardedAd extends UnityPlayAd {

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode44();
    }
}
