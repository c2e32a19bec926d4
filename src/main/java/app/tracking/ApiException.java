/*
 * Error type for API calls that carries two codes, a server error code and an HTTP status, each -1
 * when not known.
 */
package app.tracking;

public class ApiException extends Exception {
    private int errorCode;
    private int httpStateErrorCode = DEFAULT_ERROR_CODE;

    public static final int DEFAULT_ERROR_CODE = -1;

    public ApiException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public ApiException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    /**
     * The flag picks the slot. True stores the number as the HTTP status and sets errorCode to -1;
     * false stores it as errorCode and leaves the status at -1. ApiClient passes true with
     * response.code().
     */
    public ApiException(boolean isHttpState, int httpStateErrorCode) {
        super();
        if (isHttpState) {
            this.errorCode = DEFAULT_ERROR_CODE;
            this.httpStateErrorCode = httpStateErrorCode;
        } else {
            this.errorCode = httpStateErrorCode;
            this.httpStateErrorCode = DEFAULT_ERROR_CODE;
        }
    }

    public ApiException() {
        this(DEFAULT_ERROR_CODE);
    }

    public ApiException(String detailMessage) {
        this(DEFAULT_ERROR_CODE, detailMessage);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getHttpStateErrorCode() {
        return httpStateErrorCode;
    }

    public void setHttpStateErrorCode(int httpStateErrorCode) {
        this.httpStateErrorCode = httpStateErrorCode;
    }
}
