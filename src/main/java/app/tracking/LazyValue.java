package app.tracking;

/** {@link Lazy} under the name its callers use. */
public interface LazyValue<T> extends Lazy<T> {
}
