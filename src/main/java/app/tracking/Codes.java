package app.tracking;

/**
 * Protocol buffer field tags.
 */
final class Codes {
    private Codes() {
    }

    /** The tag of a field: its number and its wire type. */
    static int encode(int fieldNumber, int wireType) {
        return (fieldNumber << 3) | wireType;
    }
}
