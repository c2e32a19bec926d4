package app.tracking;

/** Makes pairs, like Kotlin's "a to b". */
public final class TuplesKt {

    private TuplesKt() {
    }

    public static <A, B> Pair<A, B> to(A first, B second) {
        return new Pair<>(first, second);
    }
}
