package app.tracking.shared.base;

/** {@link app.tracking.Checks} under the name its callers use. */
public final class NullChecks extends app.tracking.Checks {

    private NullChecks() {
    }
}
