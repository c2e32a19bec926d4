/*
 * Builds the upload body. The type and info are serialized to JSON through the shared converter,
 * and that JSON is then passed through PayloadCodec.encode and kept in the data field. Any failure
 * in either step propagates to the caller.
 */
package app.tracking;

public class SamplingRecord {
    @JsonName(name = "data")
    public String data;
    public static SamplingRecord create(String type, String info) {
        SamplingRecord record = new SamplingRecord();
        JsonConverter tracker = TrackerHolder2.getInstance();
        String content = tracker.serialize(new RequestInfo(type, info));
        record.data = PayloadCodec.encode(content);
        return record;
    }

    public static class RequestInfo {
        @JsonName(name = "type")
        String type;
        @JsonName(name = "info")
        String info;

        RequestInfo(String type, String info) {
            this.type = type;
            this.info = info;
        }
    }
}
