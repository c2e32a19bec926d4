package app.tracking;

/** The crash core refuses to start (a test build with the debug check on). */
public class InitException extends RuntimeException {
    public InitException(String message) {
        super(message);
    }
}
