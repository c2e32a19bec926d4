package app.tracking.shared.base;

import app.tracking.PropertyReference;

/** {@link PropertyReference} under the name its callers use. */
public final class PropertyRef extends PropertyReference implements PropertyInfo {

    public PropertyRef(Class<?> owner, String name, String signature) {
        super(owner, name, signature);
    }
}
