package app.tracking;

/** Builds the property references of delegated properties, like Kotlin's Reflection. */
public class Reflection {

    protected Reflection() {
    }

    public static Class<?> classOf(Class<?> type) {
        return type;
    }

    public static Class<?> getOrCreateKotlinClass(Class<?> type) {
        return classOf(type);
    }

    public static Class<?> kotlinClass(Class<?> type) {
        return classOf(type);
    }

    public static KProperty property(KProperty property) {
        return property;
    }

    public static KProperty property1(KProperty property) {
        return property(property);
    }
}
