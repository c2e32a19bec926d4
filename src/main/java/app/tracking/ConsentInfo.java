package app.tracking;

/** What a region resolves to: its code (the region's default host) and its name. */
public final class ConsentInfo {
    private final String code;
    private final String name;

    public ConsentInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public final String getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }
}
