/*
 * Maps the server reply. On first call, getConfig decodes the data string with PayloadCodec,
 * parses it into a SamplingConfig and caches that result for later calls.
 */
package app.tracking;

public class SamplingResponse {
    @JsonName(name = "msg")
    public String message;
    @JsonName(name = "error_code")
    public int errorCode;
    @JsonName(name = "data")
    public String data;
    private SamplingConfig config;
    public SamplingConfig getConfig() {
        // A null parse result is not cached, so the next call decodes again.
        if (config == null) {
            JsonConverter track = TrackerHolder2.getInstance();
            String config = PayloadCodec.decode(data);

            this.config = track.deserialize(config, SamplingConfig.class);
        }
        return this.config;
    }
}
