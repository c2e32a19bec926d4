package app.tracking;

/**
 * Tracks the last failed attempt and the retry policy to decide
 * whether the next attempt may proceed.
 */
class BackoffState {

    private RetryPolicy policy;
    long lastAttemptNanos;

    /**
     * @param policy The link between retry count and delay period.
     */
    public BackoffState(RetryPolicy policy) {
        if (policy == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        this.policy = policy;
    }

    /**
     * @param nowNanos current time in nanoseconds
     * @return True if the time interval given by the policy has passed
     * since the last attempt, false otherwise.
     */
    public boolean isDelayElapsed(long nowNanos) {
        long delay = policy.delaySeconds() * 1_000_000L;
        return nowNanos - lastAttemptNanos >= delay;
    }

    /**
     * Updates the last attempt stamp and advances the policy.
     * @param nowNanos current time in nanoseconds
     */
    public void recordFailure(long nowNanos) {
        lastAttemptNanos = nowNanos;
        policy = policy.next();
    }

    /**
     * Resets the policy to its first retry state.
     */
    public void reset() {
        lastAttemptNanos = 0;
        policy = policy.reset();
    }
}
