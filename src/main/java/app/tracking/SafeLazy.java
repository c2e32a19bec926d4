package app.tracking;

import java.io.Serializable;

/**
 * Initializes a given {@code initializer} lambda at most one time
 * to get a value of type T. May only be used by 1 thread at a time.
 */
public final class SafeLazy<T> implements Serializable, Lazy<T> {
    private Initializer<? extends T> initializer;
    private Object _value;

    public SafeLazy(Initializer<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, StringDecoder.decode(""));
        this.initializer = initializer;
        this._value = UninitializedValue.INSTANCE;
    }

    @Override
    public T getValue() {
        if (this._value == UninitializedValue.INSTANCE) {
            Initializer<? extends T> initializer = this.initializer;
            if (initializer == null) {
                Intrinsics.throwNpe();
            }
            this._value = initializer.invoke();
            this.initializer = null;
        }
        return (T) this._value;
    }

    public boolean isInitialized() {
        return this._value != UninitializedValue.INSTANCE;
    }

    @Override
    public String toString() {
        if (isInitialized()) {
            return String.valueOf(getValue());
        }
        return StringDecoder.decode("");
    }

    private final Object writeReplace() {
        return new SerializedLazy(getValue());
    }
}
