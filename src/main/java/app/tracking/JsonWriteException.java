package app.tracking;

/** An object that JsonHelper could not write as JSON. */
public class JsonWriteException extends RuntimeException {
    public JsonWriteException(Throwable cause) {
        super(cause);
    }
}
