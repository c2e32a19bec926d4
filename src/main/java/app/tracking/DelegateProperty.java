package app.tracking;

/** {@link KProperty} under the name its callers use. */
public interface DelegateProperty extends KProperty {
}
