/*
 * Callbacks a thread monitor can call to report timeouts and stalls, to classify stack frames, to
 * give sample counts and to deliver a final report.
 */
package app.tracking;

public interface MonitorListener {
    void onTimeout(long timeoutMillis);

    void onStall(long stallMillis);

    FramePolicy.FrameClass mapFrame(StackTraceElement peek);

    void onSampleNamed(int sampleCount, String name);

    void onSampleCount(int count);

    void onReport(long timeoutMillis,
                  FramePolicy.FrameScope frameScope,
                  StackTraceElement[] stackTrace,
                  double beforeDelayMs);
}
