package app.tracking;

/** The code's hidden strings pass through here; it hands back what it is given. */
public final class Strings {

    private Strings() {
    }

    public static String decode(String s) {
        return s;
    }
}
