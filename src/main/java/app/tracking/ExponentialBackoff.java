package app.tracking;

/** A base delay doubled with each failed attempt, up to a highest power of two. */
class ExponentialBackoff implements BackoffPolicy {
    private final long baseMillis;
    private final int maxPower;

    ExponentialBackoff(long baseMillis, int maxPower) {
        this.baseMillis = baseMillis;
        this.maxPower = maxPower;
    }

    @Override
    public long delayFor(int attempts) {
        return baseMillis << Math.min(attempts, maxPower);
    }
}
