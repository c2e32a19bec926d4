package app.tracking;

/** {@link ConstructorMarker} under the name its callers use. */
public final class DefaultConstructorMarker {

    private DefaultConstructorMarker() {
    }
}
