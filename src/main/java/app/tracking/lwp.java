package app.tracking;

/** {@link TuplesKt} under the name its callers use. */
public final class lwp {
    private lwp() {
    }

    public static <A, B> Pair<A, B> www(A first, B second) {
        return TuplesKt.to(first, second);
    }
}
