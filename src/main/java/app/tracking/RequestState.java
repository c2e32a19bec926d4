/*
 * Holds one request's name, error code and retry count; elapsed time and the window fields are
 * assigned directly after construction. toString prints name, code, retries and elapsed time.
 */
package app.tracking;

/**
 * A container class to store request retry state.
 */
class RequestState {

    private final static String tag = StringDecoder.decode("");

    String name;
    int code, retries;
    /**
     * The constructor does not set this, so it stays 0 until assigned; enabled, names and index
     * likewise default to false, null and 0.
     */
    long elapsedMillis;
    // a campaign's time windows (TimeWindowList reads them)
    boolean enabled;
    String[] names;
    int index;

    RequestState(String name, int errorCode, int retryCount) {
        this.name = name;
        this.code = errorCode;
        this.retries = retryCount;
    }

    boolean getEnabled() {
        return enabled;
    }

    String[] getNames() {
        return names;
    }

    int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + name + '\''
                + StringDecoder.decode("") + code
                + StringDecoder.decode("") + retries
                + StringDecoder.decode("") + elapsedMillis + '}';
    }

}
