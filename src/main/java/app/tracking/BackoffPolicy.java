package app.tracking;

/** The delay before the next attempt, in milliseconds, after a number of failed attempts. */
interface BackoffPolicy {
    long delayFor(int attempts);
}
