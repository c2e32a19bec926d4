package app.tracking;

/** {@link PropertyReference} under the name its callers use; a lazy-delegated property. */
public class PropertyRef extends PropertyReference implements LazyDelegate {

    public PropertyRef(Class<?> owner, String name, String signature) {
        super(owner, name, signature);
    }
}
