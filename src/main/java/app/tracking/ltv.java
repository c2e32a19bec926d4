package app.tracking;

/** {@link NoArgFunction} under the name its callers use. */
public interface ltv<T> extends NoArgFunction<T> {
}
