/*
 * Reads a label string and two flags from JSON into a new StatusInfo. Absent keys give an empty
 * string and false. Malformed JSON escapes as an undeclared JSONException through @SneakyThrows.
 */
package app.tracking;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class ConsentParser {
    public ConsentParser() {
    }

    @SneakyThrows
    public StatusInfo parseConsent(String jsonString) {
        StatusInfo statusInfo = new StatusInfo();
        JSONObject jsonObject = new JSONObject(jsonString);
        statusInfo.label = jsonObject.optString(StringDecoder.decode(""));
        statusInfo.enabled = jsonObject.optBoolean(StringDecoder.decode(""));
        statusInfo.visible = jsonObject.optBoolean(StringDecoder.decode(""));
        return statusInfo;
    }
}
