package app.tracking;

import java.io.Serializable;

/** A lazy value already computed; what a {@link SafeLazy} is written as when serialized. */
public final class SerializedLazy<T> implements Lazy<T>, Serializable {
    private final T value;

    public SerializedLazy(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }
}
