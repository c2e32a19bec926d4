package app.tracking;

/** {@link LazyKt} under the name its callers use. */
public final class Lazies {

    private Lazies() {
    }

    public static <T> LazyValue<T> lazy(NoArgFunction<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }
}
