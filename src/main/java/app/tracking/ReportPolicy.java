package app.tracking;

/** When a channel token is bound: TIMELY binds only a token (with its user) not bound before. */
public enum ReportPolicy {
    TIMELY(true);

    private final boolean distinct;

    ReportPolicy(boolean distinct) {
        this.distinct = distinct;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public String getDesc() {
        return name();
    }
}
