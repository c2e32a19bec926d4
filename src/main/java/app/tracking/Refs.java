package app.tracking;

/** {@link app.tracking.Ref} under the name its callers use. */
public final class Refs {

    private Refs() {
    }

    public static final class Ref<T> extends app.tracking.Ref.ObjectRef<T> {
    }
}
