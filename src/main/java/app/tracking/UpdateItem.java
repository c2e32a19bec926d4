package app.tracking;

/** One item an update check reports: its key, value and an extra. */
public class UpdateItem {
    private final String key;
    private final String value;
    private final String extra;

    public UpdateItem(String key, String value, String extra) {
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getExtra() {
        return extra;
    }
}
