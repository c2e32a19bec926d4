/*
 * Holds a target class and a name, exposed through getters only.
 */
package app.tracking;

public final class RouteTarget {
    private Class<?> targetClass;
    private String name;

    public final Class<?> getTargetClass() {
        return this.targetClass;
    }

    public final String getName() {
        return this.name;
    }
}
