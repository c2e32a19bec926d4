package app.tracking;

/** {@link Preconditions#checkNotNull(Object)} under the name its callers use. */
public final class Asserts {

    private Asserts() {
    }

    public static void checkNotNull(Object reference) {
        Preconditions.checkNotNull(reference);
    }
}
