package sdk.core.common.base;

/** {@link app.tracking.Checks} under the name its callers use. */
public final class ParamChecks extends app.tracking.Checks {

    private ParamChecks() {
    }
}
