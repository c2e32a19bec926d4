package app.tracking;

/** {@link TuplesKt} under the name its callers use. */
public final class PairFactory {

    private PairFactory() {
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return TuplesKt.to(first, second);
    }
}
