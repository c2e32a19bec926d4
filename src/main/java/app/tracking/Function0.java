package app.tracking;

/** {@link Initializer} under the name its callers use. */
public interface Function0<T> extends Initializer<T> {
}
