package app.tracking.shared.base;

/** {@link app.tracking.KProperty} under the name its callers use. */
public interface PropertyInfo extends app.tracking.KProperty {
}
