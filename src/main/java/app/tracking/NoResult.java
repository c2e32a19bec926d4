package app.tracking;

/** {@link Unit} under the name its callers use. */
public final class NoResult {
    public static final NoResult INSTANCE = new NoResult();

    private NoResult() {
    }
}
