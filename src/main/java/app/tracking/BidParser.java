package app.tracking;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the list a cms ad response sends for all its ads. */
public class BidParser {
    public StringListHolder parseBid(String json) throws JSONException {
        StringListHolder holder = new StringListHolder();
        holder.items = AdResponseParser2.strings(new JSONObject(json).optJSONArray(StringDecoder.decode("")));
        return holder;
    }
}
