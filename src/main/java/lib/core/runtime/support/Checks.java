package lib.core.runtime.support;

/** {@link app.tracking.Checks} under the name its callers use. */
public final class Checks extends app.tracking.Checks {

    private Checks() {
    }
}
