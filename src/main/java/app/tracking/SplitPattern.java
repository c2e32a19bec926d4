package app.tracking;

/** {@link Regex} under the name its callers use. */
public final class SplitPattern extends Regex {

    public SplitPattern(String pattern) {
        super(pattern);
    }
}
