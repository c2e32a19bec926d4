package app.tracking;

/** {@link Initializer} under the name its callers use. */
public interface NoArgFunction<T> extends Initializer<T> {
}
