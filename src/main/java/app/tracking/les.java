package app.tracking;

/** {@link LambdaBase} under the name its callers use. */
public abstract class les extends LambdaBase {
    protected les(int arity) {
        super(arity);
    }
}
