/*
 * Builds a StatusInfo2 from a JSON string, but only when the root's status integer equals 200 and
 * a nested data object exists; otherwise it returns null. The timestamp, retry count and active
 * flag are read from the root with fallbacks, while the error code comes from an object inside
 * data.
 */
package app.tracking;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfigParser {
    public StatusInfo2 parse(String json) throws JSONException {
        // Malformed input makes this constructor throw JSONException, which goes to the caller.
        JSONObject root = new JSONObject(json);

        if (root.optInt(StringCodec.decode("")) == 200) {
            JSONObject data = root.optJSONObject(StringCodec.decode(""));

            if (data != null) {
                StatusInfo2 config = new StatusInfo2();
                // The fallback expression evaluates to 14,400,000.
                config.timestamp = root.optLong(StringCodec.decode(""), 60 * 60 * 4 * 1000);
                config.retryCount = root.optInt(StringCodec.decode(""), 3);

                JSONObject error = data.optJSONObject(StringCodec.decode(""));

                if (error != null) {
                    // Runs only when data holds the nested object; without it, errorCode is left
                    // as StatusInfo2 sets it, not set to the 604,800 fallback.
                    config.errorCode = error.optInt(StringCodec.decode(""), 60 * 60 * 24 * 7);
                }

                config.active = root.optBoolean(StringCodec.decode(""), true);

                return config;
            }
        }

        return null;
    }
}
