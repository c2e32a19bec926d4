package app.tracking;

/** Why a VAST tracker fires, with the error code its URL carries. */
public enum AdFormat2 {
    DEFAULT(0),
    FAILED(300),
    TIMED_OUT(301),
    MAX_REACHED(302),
    INVALID(101),
    TOO_LARGE(100),
    FALLBACK(403),
    ERROR(405);

    private final int index;

    AdFormat2(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
