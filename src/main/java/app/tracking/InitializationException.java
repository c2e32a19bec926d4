package app.tracking;

/** Thrown when an aspect is asked for but could not be created. */
public class InitializationException extends RuntimeException {

    public InitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
