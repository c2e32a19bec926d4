/*
 * Receives reports by name, or keyed with several string fields.
 */
package app.tracking;

public interface ReportListener3 {
    void onReport(String name);

    void onReportEvent(TrackingTypes.TrackingKey key, String name, String param, String token, String value);
}
