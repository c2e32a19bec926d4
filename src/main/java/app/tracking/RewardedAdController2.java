/*
 * Contract for a rewarded ad configured with slot, token and event listener, which reports
 * displayed, dismissed or failed.
 */
package app.tracking;

public interface RewardedAdController2
{
    public interface RewardedAdListener {
        void onAdDismissed();
        void onAdDisplayed();
        void onAdFailed(ErrorCode error);
    }

    void setToken(String token);
    void createRequester();
    void setSlotId(String adUnitId);
    void setEventListener(RewardedAdListener listener);
}
