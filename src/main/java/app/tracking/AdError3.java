/*
 * Immutable error value pairing an integer code with a message. Every constructor funnels into the
 * two-argument form, and toString joins the code and message between StringDecoder text and a
 * closing quote and brace.
 */
package app.tracking;

public class AdError3 {

    public static final AdError3 EMPTY = new AdError3(0);

    private final int errorCode;
    private final String errorMessage;

    public AdError3(int errorCode) {
        this(errorCode, "");
    }

    public AdError3(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = StringUtils.nullToEmpty(errorMessage);
    }

    /**
     * Message-only errors take code -1, while code-only errors take an empty message.
     */
    public AdError3(String errorMessage) {
        this(-1, errorMessage);
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }

    @Override
    public String toString() {
        return StringDecoder.decode("")
                + getErrorCode()
                + StringDecoder.decode("")
                + getErrorMessage() + "'}";
    }
}
