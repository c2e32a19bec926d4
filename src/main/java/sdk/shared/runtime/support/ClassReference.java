package sdk.shared.runtime.support;

/** {@link app.tracking.ClassReference} under the name its callers use. */
public final class ClassReference extends app.tracking.ClassReference {

    public ClassReference(Class<?> owner, String name, String signature) {
        super(owner, name, signature);
    }
}
