package app.tracking;

/** Which optional ad reports the app wants sent. */
public interface ReportSettings {
    boolean isLoadReportEnabled();
}
