package app.tracking;

/** A {@link Pair} of two strings. */
public final class Pair2 extends Pair<String, String> {

    public Pair2(String first, String second) {
        super(first, second);
    }
}
