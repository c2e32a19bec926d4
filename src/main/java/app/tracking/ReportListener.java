/*
 * Callbacks for the outcome of reporting events of one type, with the event count and a result
 * code.
 */
package app.tracking;

public interface ReportListener {
    void onReportSucceeded(String eventType, int eventCount, int code);

    void onReportFailed(String eventType, int eventCount, int code);
}
