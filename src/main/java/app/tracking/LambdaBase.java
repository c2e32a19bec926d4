package app.tracking;

/** {@link Lambda} under the name its callers use. */
public abstract class LambdaBase extends Lambda {

    protected LambdaBase(int arity) {
        super(arity);
    }
}
