package app.tracking;

/** {@link Reflection} under the name its callers use. */
public final class leg {
    private leg() {
    }

    public static Class<?> www(Class<?> type) {
        return Reflection.classOf(type);
    }

    public static KProperty www(KProperty property) {
        return Reflection.property(property);
    }
}
