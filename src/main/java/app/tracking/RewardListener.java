/*
 * Reward ad callbacks: one for dismissal, and one for a reward carrying an amount and a type
 * string.
 */
package app.tracking;

public interface RewardListener {
    void onDismissed();

    void onRewarded(float amount, String type);
}
