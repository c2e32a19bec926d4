package app.tracking;

public final class Constants {
    private Constants() {
    }

    /** The queue size hint that stream operators use. */
    public static int bufferSize() {
        return 128;
    }
}
