package app.tracking;

/** {@link PropertyReference} under the name its callers use; a delegated property. */
public final class DelegateReference extends PropertyReference implements DelegateProperty {

    public DelegateReference(Class<?> owner, String name, String signature) {
        super(owner, name, signature);
    }
}
