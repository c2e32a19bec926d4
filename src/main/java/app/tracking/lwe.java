package app.tracking;

/** {@link LazyValue} under the name its callers use. */
public interface lwe<T> extends LazyValue<T> {
}
