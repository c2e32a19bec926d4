package app.tracking;

/** The backoff after the failures so far; once the attempt limit is reached no delay ever passes. */
class RetryPolicy {
    private final int retries;
    private final BackoffPolicy backoff;
    private final AttemptLimit limit;

    RetryPolicy(BackoffPolicy backoff, AttemptLimit limit) {
        this(0, backoff, limit);
    }

    private RetryPolicy(int retries, BackoffPolicy backoff, AttemptLimit limit) {
        this.retries = retries;
        this.backoff = backoff;
        this.limit = limit;
    }

    /** The delay in milliseconds (BackoffState compares it in nanoseconds). */
    long delaySeconds() {
        return limit.allows(retries) ? backoff.delayFor(retries) : Long.MAX_VALUE / 1_000_000L;
    }

    RetryPolicy next() {
        return new RetryPolicy(retries + 1, backoff, limit);
    }

    RetryPolicy reset() {
        return new RetryPolicy(0, backoff, limit);
    }
}
