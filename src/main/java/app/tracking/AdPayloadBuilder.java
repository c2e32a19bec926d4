/*
 * Builds a Base64 token from a JSON object that holds a test-mode flag plus caller-supplied string
 * extras. Callers chain setTestMode and putExtras, which change this instance and return it, and
 * then call build once every value is set. build returns null when JSON assembly throws.
 */
package app.tracking;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdPayloadBuilder {
    private boolean testMode;
    /**
     * Filled across putExtras calls; a later call overwrites an earlier value for the same key.
     */
    private final HashMap<String, String> extras = new HashMap<>();

    public final AdPayloadBuilder setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    public final AdPayloadBuilder putExtras(Map<String, String> extras) {
        // A null or empty map is ignored, so callers may pass null.
        if (extras != null && !extras.isEmpty()) {
            this.extras.putAll(extras);
        }
        return this;
    }

    public final String build() {
        try {
            JSONObject payload = new JSONObject();
            // The flag is written before the extras, so an extra whose key equals the flag key
            // replaces the flag.
            payload.put(StringDecoder.decode(""), this.testMode);
            if (!this.extras.isEmpty()) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    payload.put(entry.getKey(), entry.getValue());
                }
            }
            String json = payload.toString();
            Checks.checkExpression(json, StringDecoder.decode(""));
            Charset charset = Charsets.UTF_8;
            if (json != null) {
                byte[] bytes = json.getBytes(charset);
                Checks.checkExpression(bytes, StringDecoder.decode(""));
                // Flag 2 is Base64.NO_WRAP, so the encoded string has no line breaks.
                String encoded = Base64.encodeToString(bytes, 2);
                Checks.checkExpression(encoded, StringDecoder.decode(""));
                // strip leading and trailing characters up to and including space
                int start = 0;
                int end = encoded.length() - 1;
                boolean startFound = false;
                // Scans from the front until a non-blank character is found, then scans from the
                // back. For example, " QUI= " ends with start 1 and end 4, which gives "QUI=". An
                // all-blank string leaves start past end and yields "".
                while (start <= end) {
                    boolean isBlank = encoded.charAt(startFound ? end : start) <= '\u0020';
                    if (startFound) {
                        if (!isBlank) {
                            break;
                        }
                        end--;
                    } else if (isBlank) {
                        start++;
                    } else {
                        startFound = true;
                    }
                }
                return encoded.substring(start, end + 1);
            }
            // Reached only when json is null.
            throw new MissingServiceException(StringDecoder.decode(""));
        } catch (JSONException e) {
            return null;
        }
    }
}
