/*
 * Builds a new AdConfig2 from a JSON string, reading each field by a decoded key. optInt and
 * optBoolean let a missing or mistyped key fall back to its default instead of failing. Only
 * malformed JSON throws, as a JSONException from the JSONObject constructor.
 */
package app.tracking;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {
    public ConfigParser() {
    }

    public AdConfig2 parseConfig(String json) throws JSONException {
        AdConfig2 config = new AdConfig2();
        JSONObject object = new JSONObject(json);
        // Fields defaulting to -1 let an absent key be told apart from an explicit 0; the fields
        // defaulting to 0 cannot make that distinction.
        config.value1 = object.optInt(StringDecoder.decode(""), -1);
        config.value2 = object.optInt(StringDecoder.decode(""), -1);
        config.value3 = object.optInt(StringDecoder.decode(""), -1);
        // When the key is absent, the timeout defaults to 3000.
        config.timeoutMs = object.optInt(StringDecoder.decode(""), 3000);
        config.value5 = object.optInt(StringDecoder.decode(""), 0);
        config.value6 = object.optInt(StringDecoder.decode(""), -1);
        config.value7 = object.optInt(StringDecoder.decode(""), -1);
        config.value8 = object.optInt(StringDecoder.decode(""), 0);
        config.value9 = object.optInt(StringDecoder.decode(""), 0);
        config.value10 = object.optInt(StringDecoder.decode(""), 0);
        config.fullScreen = object.optBoolean(StringDecoder.decode(""), false);
        config.value11 = object.optInt(StringDecoder.decode(""), 0);
        config.value12 = object.optInt(StringDecoder.decode(""), 0);
        config.value13 = object.optInt(StringDecoder.decode(""), 0);
        config.value14 = object.optInt(StringDecoder.decode(""), 0);
        config.value15 = object.optInt(StringDecoder.decode(""), 0);
        // The raw integer, 0 when absent, passes through AdConfig2.Mapper.map, so the stored
        // version is whatever the mapper returns for that number.
        config.version = AdConfig2.Mapper.map(object.optInt(StringDecoder.decode(""), 0));
        return config;
    }
}
