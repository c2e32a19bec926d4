package app.tracking;

/** {@link Reflection} under the name its callers use. */
public final class ReflectionSupport extends Reflection {

    private ReflectionSupport() {
    }
}
