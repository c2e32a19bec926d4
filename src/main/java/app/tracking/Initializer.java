package app.tracking;

/** A function of no arguments, such as the one that makes a lazy value. */
public interface Initializer<T> {
    T invoke();
}
