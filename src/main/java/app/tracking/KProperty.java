package app.tracking;

/** A reference to a property, as made by {@link Reflection#property}. */
public interface KProperty {
}
