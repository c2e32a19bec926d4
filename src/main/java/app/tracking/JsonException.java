package app.tracking;

/** Malformed JSON, or JSON that does not fit the type asked for. */
public class JsonException extends RuntimeException {
    public JsonException(Throwable cause) {
        super(cause);
    }
}
