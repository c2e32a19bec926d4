package app.tracking;

/** {@link LazyKt} under the name its callers use. */
public final class lwr {
    private lwr() {
    }

    public static <T> lwe<T> www(ltv<? extends T> initializer) {
        final Lazy<T> lazy = LazyKt.lazy(initializer);
        return lazy::getValue;
    }

    public static <T> lwe<T> www(lwn mode, ltv<? extends T> initializer) {
        return www(initializer);
    }
}
