package app.tracking;

/** {@link DefaultConstructorMarker} under the name its callers use. */
public final class lem {
    private lem() {
    }
}
