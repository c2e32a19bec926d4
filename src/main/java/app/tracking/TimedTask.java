package app.tracking;

/**
 * The outcome of one A/B sync request: the url and network type it was sent with, then the HTTP
 * status, the server's result code and message. Subclasses name the request kind and count them.
 */
abstract class TimedTask {
    final String url;
    final int networkType;
    final long startMillis = System.currentTimeMillis();
    long elapsedMillis;
    int httpStatus;
    int code;
    String message;

    TimedTask(String url, int networkType) {
        this.url = url;
        this.networkType = networkType;
    }

    /** The kind of request, for the metrics. */
    abstract String getMessage();

    /** How many requests of this kind were made so far. */
    abstract int getExtra();

    void complete(int httpStatus, int code, String message) {
        this.httpStatus = httpStatus;
        this.code = code;
        this.message = message;
        this.elapsedMillis = System.currentTimeMillis() - startMillis;
    }
}
