package sdk.shared.runtime.support;

/** {@link app.tracking.Reflection} under the name its callers use. */
public final class Reflection extends app.tracking.Reflection {

    private Reflection() {
    }
}
