package app.tracking;

/**
 * Rules for the billing server's answers.
 */
final class UrlUtils {

    private UrlUtils() {
    }

    /** A failure without an HTTP status (no connection, or the server's own error code), or a server error, may pass on a retry. */
    static boolean isRetryableStatus(int httpStatus) {
        return httpStatus == ApiException.DEFAULT_ERROR_CODE || httpStatus >= 500;
    }
}
