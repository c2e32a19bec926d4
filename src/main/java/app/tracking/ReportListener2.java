/*
 * Callback for receiving a SamplingConfig payload and for individual events identified by client
 * code, category and level.
 */
package app.tracking;

public interface ReportListener2 {

    void onPayload(SamplingConfig con);


    void onEvent(String clientCode, int category, int level);

}
