package sdk.shared.runtime.support;

/** {@link app.tracking.Lambda} under the name its callers use. */
public abstract class Lambda extends app.tracking.Lambda {

    protected Lambda(int arity) {
        super(arity);
    }
}
