package app.tracking;

/** The ad events the frequency stats count, one table each. */
public enum StatType {
    Request, Fill, NoFill, Impression, Click, FastClick;

    public String getTableName() {
        return name();
    }
}
