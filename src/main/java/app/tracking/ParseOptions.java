package app.tracking;

/** The options a {@link Visitor} reads its models with. */
public class ParseOptions {
}
