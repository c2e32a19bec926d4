package app.tracking;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** One cms ad request as CacheManager keeps it, and the report it sends about it. */
public class CacheEntry {
    public int kind;
    public int status;
    public int count;
    public int rank;
    public long timestamp;
    public String key;
    public String value;
    public String configValue;
    public String appKey;
    public String detail;
    public String extraValue;
    public String placement;
    public String error;
    public List<String> list;

    /** The kinds of report; each goes to its own url. */
    public enum EntryKind {
        STATUS(1), TIMED(2), REQUEST(3);

        private final int code;

        EntryKind(int code) {
            this.code = code;
        }

        public int code() {
            return code;
        }
    }

    public static CacheEntry create(String value, String key) {
        CacheEntry entry = new CacheEntry();
        entry.value = value;
        entry.key = key;
        entry.timestamp = System.currentTimeMillis();
        return entry;
    }

    public String buildPayload() {
        JSONObject payload = new JSONObject();
        try {
            payload.put(StringDecoder.decode(""), key);
            payload.put(StringDecoder.decode(""), status);
            payload.put(StringDecoder.decode(""), value);
            payload.put(StringDecoder.decode(""), configValue);
            payload.put(StringDecoder.decode(""), appKey);
            payload.put(StringDecoder.decode(""), detail);
            payload.put(StringDecoder.decode(""), extraValue);
            payload.put(StringDecoder.decode(""), placement);
            payload.put(StringDecoder.decode(""), error);
            payload.put(StringDecoder.decode(""), count);
            payload.put(StringDecoder.decode(""), rank);
            payload.put(StringDecoder.decode(""), timestamp);
            if (list != null) {
                payload.put(StringDecoder.decode(""), new JSONArray(list));
            }
        } catch (JSONException e) {
            AdLogger2.printError(e);
        }
        return payload.toString();
    }
}
