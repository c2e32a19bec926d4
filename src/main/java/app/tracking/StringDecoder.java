package app.tracking;

/** The code's hidden strings pass through here; it hands back what it is given. */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }

    public static String get(String s) {
        return s;
    }
}
