package app.tracking;

/** {@link Checks} under the name its callers use. */
public final class ParamChecks extends Checks {

    private ParamChecks() {
    }
}
