package app.tracking;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The verify call's body: the client's app id, secret, session key, channel and extras. */
final class InfoJsonBuilder {

    private InfoJsonBuilder() {
    }

    static JSONObject buildInfo(ClientInfo info) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decode(""), info.getAppId());
        json.put(StringDecoder.decode(""), info.getSecret());
        json.put(StringDecoder.decode(""), info.getSessionKey());
        json.put(StringDecoder.decode(""), info.getChannel());
        Map<String, String> extras = info.getExtras();
        if (extras != null) {
            for (Map.Entry<String, String> extra : extras.entrySet()) {
                json.put(extra.getKey(), extra.getValue());
            }
        }
        return json;
    }
}
