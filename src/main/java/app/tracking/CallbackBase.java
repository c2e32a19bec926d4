package app.tracking;

/** {@link Lambda} under the name its callers use. */
public abstract class CallbackBase extends Lambda {

    protected CallbackBase(int arity) {
        super(arity);
    }
}
