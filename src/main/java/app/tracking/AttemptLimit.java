package app.tracking;

/** How many retries may follow a failed attempt. */
class AttemptLimit {
    private final int maxRetries;

    AttemptLimit(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    boolean allows(int retries) {
        return retries < maxRetries;
    }
}
