package app.tracking;

/** Thrown where a null value is cast to a non-null type. */
public class MissingServiceException extends NullPointerException {

    public MissingServiceException(String message) {
        super(message);
    }
}
