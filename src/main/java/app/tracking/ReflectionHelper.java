package app.tracking;

/** {@link Reflection} under the name its callers use. */
public final class ReflectionHelper extends Reflection {

    private ReflectionHelper() {
    }
}
