package app.tracking;

/** Makes lazy values, like Kotlin's lazy(). */
public final class LazyKt {

    private LazyKt() {
    }

    public static <T> SynchronizedLazy<T> lazy(Initializer<? extends T> initializer) {
        return new SynchronizedLazy<>(initializer);
    }

    public static <T> SynchronizedLazy<T> lazy(LazyMode mode, Initializer<? extends T> initializer) {
        return lazy(initializer);
    }

    public static <T> SynchronizedLazy<T> lazy(LazyThreadSafetyMode mode, Initializer<? extends T> initializer) {
        return lazy(initializer);
    }
}
