package app.tracking;

/** Makes pairs of two strings. */
public final class Pairs {

    private Pairs() {
    }

    public static Pair2 of(String first, String second) {
        return new Pair2(first, second);
    }
}
