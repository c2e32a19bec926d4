package app.tracking;

/** {@link Lambda} under the name its callers use. */
public abstract class BaseLambda extends Lambda {

    protected BaseLambda(int arity) {
        super(arity);
    }
}
