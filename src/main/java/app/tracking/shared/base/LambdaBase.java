package app.tracking.shared.base;

/** {@link app.tracking.Lambda} under the name its callers use. */
public abstract class LambdaBase extends app.tracking.Lambda {

    protected LambdaBase(int arity) {
        super(arity);
    }
}
