package app.tracking;

/** The code's hidden strings pass through here; it hands back what it is given. */
public final class lni {

    private lni() {
    }

    public static String www(String s) {
        return s;
    }
}
