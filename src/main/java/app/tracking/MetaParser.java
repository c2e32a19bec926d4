/*
 * Parses JSON into an AdConfig3 with an id, a primary URL and an optional URL list. Malformed JSON
 * escapes as an undeclared JSONException through @SneakyThrows.
 */
package app.tracking;

import java.util.ArrayList;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaParser {
    public MetaParser() {
    }

    @SneakyThrows
    public AdConfig3 parseMeta(String str) {
        AdConfig3 metaData = new AdConfig3();
        JSONObject jSONObject = new JSONObject(str);
        metaData.id = jSONObject.optString(StringDecoder.decode(""));
        metaData.primaryUrl = jSONObject.optString(StringDecoder.decode(""));
        JSONArray urlArray = jSONObject.optJSONArray(StringDecoder.decode(""));
        // The URL list stays unset (null) when the array key is missing, and is empty only when
        // the array itself is empty.
        if (urlArray != null) {
            metaData.urls = new ArrayList<>();

            // URLs are added in array order.
            for(int i = 0; i < urlArray.length(); ++i) {
                String url = urlArray.getString(i);
                metaData.urls.add(url);
            }
        }

        return metaData;
    }
}
