package sdk.shared.runtime.support;

/** {@link app.tracking.Checks} under the name its callers use. */
public final class Intrinsics extends app.tracking.Checks {

    private Intrinsics() {
    }
}
