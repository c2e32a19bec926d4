package app.tracking;

/** {@link Regex} under the name its callers use. */
public final class PatternMatcher extends Regex {

    public PatternMatcher(String pattern) {
        super(pattern);
    }
}
