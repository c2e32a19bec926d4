package app.tracking;

/** A property of a class, named with its JVM signature. */
public class PropertyReference implements KProperty {
    public final Class<?> owner;
    public final String name;
    public final String signature;

    public PropertyReference(Class<?> owner, String name, String signature) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }
}
