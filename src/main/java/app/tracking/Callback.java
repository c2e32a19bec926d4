package app.tracking;

/** {@link Function1} under the name its callers use. */
public interface Callback<P, R> extends Function1<P, R> {
}
