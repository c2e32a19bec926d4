/*
 * Forwards each upload request straight to SamplingReporter.sendSample, which performs it
 * asynchronously.
 */
package app.tracking;

public class ReporterImpl implements ResultCallback5 {

    @Override
    public void onResult(String type, String data, ReportListener2 listener) {
        SamplingReporter.sendSample(type, data, listener);
    }
}
