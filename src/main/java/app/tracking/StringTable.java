package app.tracking;

/** The code's hidden strings pass through here; it hands back what it is given. */
public final class StringTable {
    public static final StringTable INSTANCE = new StringTable();

    private StringTable() {
    }

    public String lookup(String s) {
        return s;
    }
}
