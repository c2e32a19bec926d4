package app.tracking;

/** {@link TuplesKt} and {@link Pairs} under the names their callers use. */
public final class PairUtils {

    private PairUtils() {
    }

    public static Pair2 pair(String first, String second) {
        return Pairs.of(first, second);
    }

    public static <A, B> Pair<A, B> to(A first, B second) {
        return TuplesKt.to(first, second);
    }
}
