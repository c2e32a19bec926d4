package app.tracking;

/** {@link Checks} under the name its callers use. */
public final class Intrinsics extends Checks {

    private Intrinsics() {
    }
}
