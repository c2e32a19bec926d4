package app.tracking;

/** The receiver of String.format calls, like Kotlin's StringCompanionObject. */
public final class Formats {
    public static final Formats INSTANCE = new Formats();

    private Formats() {
    }
}
