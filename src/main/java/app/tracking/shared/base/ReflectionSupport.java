package app.tracking.shared.base;

import app.tracking.KProperty;
import app.tracking.Reflection;

/** {@link Reflection} under the names its callers use. */
public final class ReflectionSupport {

    private ReflectionSupport() {
    }

    public static Class<?> classReference(Class<?> type) {
        return Reflection.classOf(type);
    }

    public static KProperty propertyReference(KProperty property) {
        return Reflection.property(property);
    }
}
