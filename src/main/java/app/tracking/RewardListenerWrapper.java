/*
 * Forwards reward and dismiss callbacks to a RewardListener that clearDelegate can detach, as
 * AdSlot.release does. Once the delegate is cleared, both callbacks do nothing.
 */
package app.tracking;

public final class RewardListenerWrapper implements RewardListener {
    private RewardListener delegate;

    @Override
    public void onRewarded(float amount, String type) {
        // type is checked before the delegate test, so a null type throws even when no delegate is
        // attached.
        Checks.checkNotNullParameter(type, StringDecoder.decode("EQ=="));
        if (this.delegate != null) {
            RewardListener listener = this.delegate;
            if (listener == null) {
                Checks.throwNpe();
            }

            listener.onRewarded(amount, type);
        }

    }

    @Override
    public void onDismissed() {
        if (this.delegate != null) {
            RewardListener listener = this.delegate;
            if (listener == null) {
                Checks.throwNpe();
            }

            listener.onDismissed();
        }

    }

    public final void clearDelegate() {
        this.delegate = (RewardListener) null;
    }

    public RewardListenerWrapper(RewardListener delegate) {
        this.delegate = delegate;
    }
}
