package app.tracking;

import java.util.Random;

/**
 * Modifies a delay from another policy by applying a random amount of jitter.
 * The delay is modified by +/- up to a given percentage of the value.
 * For example, adding 50% jitter to a 30 second delay creates a delay
 * between 15 and 45 seconds.
 */
class JitteredBackoffPolicy implements BackoffPolicy {
    final Random random;
    final double jitter;
    final BackoffPolicy delegate;

    public JitteredBackoffPolicy(BackoffPolicy delegate, double jitter) {
        this(delegate, jitter, new Random());
    }

    @Override
    public long delayFor(int attempts) {
        double i = nextJitter();
        double delay = delegate.delayFor(attempts);
        return (long) (i * delay);
    }

    /**
     * Creates a new policy to proxy another policy by adding jitter.
     *
     * @param delegate The policy to get base delays from.
     * @param jitter   The percentage (specified as a fraction from 0.0 to 1.0)
     *                 by which to adjust delay values up or down. 0.0 means don't
     *                 change the delay, 0.1 means change it by up to 10%, 1.0 means
     *                 anywhere from zero up to double it.
     * @param random   The random number generator to use.
     */
    public JitteredBackoffPolicy(BackoffPolicy delegate, double jitter, Random random) {
        if (jitter < 0 || jitter > 1.0) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        if (delegate == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }

        if (random == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }

        this.delegate = delegate;
        this.jitter = jitter;
        this.random = random;
    }

    double nextJitter() {
        double floor = 1.0 - jitter;
        double ceiling = 1.0 + jitter;
        return floor + (ceiling - floor) * random.nextDouble();
    }

}
