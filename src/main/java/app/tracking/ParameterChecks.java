package app.tracking;

/** {@link Checks} under the name its callers use. */
public final class ParameterChecks extends Checks {

    private ParameterChecks() {
    }
}
