package app.tracking;

/** The ad events the frequency stats count, one table each. */
public enum StatType {
    Request, Fill, NoFill, Impression, Click, FastClick;

    public String getTableName() {
        return name();
    }

    /** The stats provider's URI path of this type's table. */
    public String getPolicyPath() {
        return "/" + getTableName();
    }
}
