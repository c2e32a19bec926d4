package app.tracking;

/** {@link PropertyReference} under the name its callers use. */
public class ClassReference extends PropertyReference {

    public ClassReference(Class<?> owner, String name, String signature) {
        super(owner, name, signature);
    }
}
