package app.tracking;

/** A model the parser's {@link Visitor} visits. */
public class SecondModel {
}
