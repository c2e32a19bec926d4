/*
 * Error value with a message, a numeric code and a detail text; toString renders it as a braced,
 * quoted key/value string.
 */
package app.tracking;

/**
 * An error with a message, a code and a detail text.
 */
public class ApiError {

    public String message = "";
    public String detail = "";
    public int    errorCode;

    ApiError(String m, int c, String d) {
        this.message = m;
        this.errorCode = c;
        this.detail = d;
    }

    public static ApiError fromMessage(String m) {
        // The given text goes into detail rather than message; message is set to an empty string
        // and errorCode to 2.
        return create(2, m);
    }

    static ApiError create(int errorCode, String m) {
        return new ApiError("", errorCode, m);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + message + '\''
                + StringDecoder.decode("") + errorCode
                + StringDecoder.decode("") + detail + '\'' + '}';
    }
}
