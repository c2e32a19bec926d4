package app.tracking;

/** {@link PropertyRef} under the name its callers use. */
public class lei extends PropertyRef implements lrp {
    public lei(Class<?> owner, String name, String signature) {
        super(owner, name, signature);
    }
}
