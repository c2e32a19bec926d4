/*
 * IronSource rewarded ad whose isReady both checks and shows. When AdNetworkSdk reports a rewarded
 * ad available for the placement, isReady shows it and returns true.
 */
package app.tracking;

/**
 * Ad backed by the IronSource SDK.
 */
public final class IronSourceRewardedAd extends ConditionalAdapter {

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode46();
    }

    @Override
    public boolean isReady() {
        // A true result means showRewarded has already been called for this placement. A false
        // result means nothing was shown.
        if (AdNetworkSdk.isRewardedAvailable(getPlacement())) {
            AdNetworkSdk.showRewarded(getPlacement());
            return true;
        }

        return false;
    }

    @Override
    public void load() {
    }
}
