package app.tracking;

/** {@link PropertyRef} under the name its callers use. */
public final class PropertyHandle extends PropertyRef {

    public PropertyHandle(Class<?> owner, String name, String signature) {
        super(owner, name, signature);
    }
}
