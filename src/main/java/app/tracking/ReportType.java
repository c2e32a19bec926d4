package app.tracking;

/** The stage a push status report belongs to: received, shown (or blocked), acted on. */
public enum ReportType {
    REC, ED, ACT
}
