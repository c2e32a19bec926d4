package app.tracking;

/** Thrown by a {@link Visitor} that cannot read its model. */
public class ParseException extends Exception {
}
