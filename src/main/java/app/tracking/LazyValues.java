package app.tracking;

/** {@link LazyKt} under the name its callers use. */
public final class LazyValues {

    private LazyValues() {
    }

    public static <T> LazyValue<T> create(Initializer<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }
}
