/*
 * Callback that receives a code, a name and a ReportListener2.
 */
package app.tracking;

public interface ResultCallback5 {
    void onResult(String code, String name, ReportListener2 reportListener2);
}
