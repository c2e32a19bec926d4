package app.tracking;

/** {@link PropertyReference} under the name its callers use. */
public final class PropertyReference1Impl extends PropertyReference {

    public PropertyReference1Impl(Class<?> owner, String name, String signature) {
        super(owner, name, signature);
    }
}
