package app.tracking;

/** The core's trace collector; it collects nothing the code reads. */
public class TraceCollector {
    public TraceCollector(SdkController sdk) {
    }
}
