package app.tracking;

/** {@link LazyKt} under the name its callers use. */
public final class LazyFactory {

    private LazyFactory() {
    }

    public static <T> LazyValue<T> create(ThreadSafetyMode mode, Initializer<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }
}
