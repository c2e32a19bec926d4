package app.tracking;

/** The data regions; the id is what PrefsStore2 stores (0: none stored yet). */
public enum Region {
    US(1),
    EU(2),
    AP(3);

    private final int region;

    Region(int region) {
        this.region = region;
    }

    public final int getRegion() {
        return region;
    }

    public final String getName() {
        return name();
    }
}
