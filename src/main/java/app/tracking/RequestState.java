package app.tracking;

/**
 * A container class to store request retry state.
 */
class RequestState {

    private final static String tag = StringDecoder.decode("");

    String name;
    int code, retries;
    long elapsedMillis;

    RequestState(String name, int errorCode, int retryCount) {
        this.name = name;
        this.code = errorCode;
        this.retries = retryCount;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + name + '\''
                + StringDecoder.decode("") + code
                + StringDecoder.decode("") + retries
                + StringDecoder.decode("") + elapsedMillis + '}';
    }

}
