package app.tracking.shared.base;

/** {@link app.tracking.Lazy} under the name its callers use. */
public interface LazyValue<T> extends app.tracking.Lazy<T> {
}
