package sdk.shared.runtime.support;

/** {@link app.tracking.Lazy} under the name its callers use. */
public interface Lazy<T> extends app.tracking.Lazy<T> {
}
