package app.tracking;

/** {@link Checks} under the name its callers use. */
public final class NullChecks extends Checks {

    private NullChecks() {
    }
}
