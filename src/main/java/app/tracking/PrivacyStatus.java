/*
 * Derives a privacy state from an optional nested JSON object: whether it exists, a description,
 * and a flag. Online the flag is always set; offline it depends on whether listed origins allow
 * cleartext.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PrivacyStatus {

    private final boolean present, flagged, enabled;
    private final String description;

    public PrivacyStatus(JSONObject jsonEntry, SdkController sdkSettings) {
        // Read once at construction; it decides whether getDescription returns the JSON text or a
        // decoded fallback.
        enabled = AppMetadata.getInstance(sdkSettings.getAppContext()).hasParsedValue();
        JSONObject privacyJson = JsonUtils2.optJsonObject(jsonEntry, StringDecoder.decode(""), null, sdkSettings);
        if (privacyJson != null) {
            present = true;
            description = JsonUtils2.optString(privacyJson, StringDecoder.decode(""), "", sdkSettings);
            // A connected network sets the flag whatever origins are listed.
            if (RequestUtils.isNetworkConnected()) {
                flagged = true;
            } else {
                boolean flag = false;
                List<String> plaintextList = JsonUtils2.optList(privacyJson, StringDecoder.decode(""), new ArrayList<>(), sdkSettings);
                // An empty or absent list leaves the flag false.
                if (plaintextList.size() > 0) {
                    // Flagged only when every listed origin is allowed
                    flag = true;
                    for(String origin : plaintextList) {
                        if (!RequestUtils.isCleartextAllowed(origin)) {
                            flag = false;
                            break;
                        }
                    }
                }
                flagged = flag;
            }
        } else {
            present = false;
            // Without the nested object the flag follows connectivity alone.
            flagged = RequestUtils.isNetworkConnected();
            description = "";
        }
    }

    public boolean isFlagged() {
        return flagged;
    }

    public String getDescription() {
        if (enabled) {
            return description;
        } else {
            return StringDecoder.decode("");
        }
    }

    public boolean isPresent() {
        return present;
    }
}
