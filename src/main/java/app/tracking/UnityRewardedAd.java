package app.tracking;

/**
 * A Unity Ads placement's ready pop-up ad, played like the rewarded one ({@link UnityPlayAd}).
 */
public final class UnityRewardedAd extends ConditionalAdapter {

    @Override
    public boolean isReady() {
        return UnityPlayAd.play(this);
    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode44();
    }

    @Override
    public void load() {
    }
}
