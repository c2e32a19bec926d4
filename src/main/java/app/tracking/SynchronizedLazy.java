package app.tracking;

/** A {@link SafeLazy} that many threads may share: its value is computed once. */
public final class SynchronizedLazy<T> implements LazyValue<T>, sdk.shared.runtime.support.Lazy<T>,
        app.tracking.shared.base.LazyValue<T> {
    private final SafeLazy<T> lazy;

    public SynchronizedLazy(Initializer<? extends T> initializer) {
        this.lazy = new SafeLazy<>(initializer);
    }

    @Override
    public synchronized T getValue() {
        return lazy.getValue();
    }
}
