/*
 * Checked exception for ad errors, built from either a message or a wrapped cause.
 */
package app.tracking;

public class AdException extends Exception {
    public AdException(String detailMessage) {
        super(detailMessage);
    }
    AdException(Throwable throwable) {
        super(throwable);
    }
}
