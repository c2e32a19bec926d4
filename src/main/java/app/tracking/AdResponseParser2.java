package app.tracking;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads one ad of a cms ad response: how it is served and shown, and its creative. */
public class AdResponseParser2 {
    private final String adUnitId;
    private final StringListHolder bid;

    public AdResponseParser2(String adUnitId, StringListHolder bid) {
        this.adUnitId = adUnitId;
        this.bid = bid;
    }

    public AdConfigData parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        AdConfigData data = new AdConfigData();
        data.name = adUnitId;
        data.adType = bid;
        data.timeout = AdType2.fromCode(object.optInt(StringDecoder.decode(""), 0));
        data.placementId = object.optString(StringDecoder.decode(""));
        data.appKey = object.optString(StringDecoder.decode(""));
        data.ratio = object.optDouble(StringDecoder.decode(""), 0);
        data.weight = object.optInt(StringDecoder.decode(""), 0);
        data.priority = object.optInt(StringDecoder.decode(""), 0);
        data.retryCount = object.optInt(StringDecoder.decode(""), 0);
        data.loaded = object.optBoolean(StringDecoder.decode(""), false);
        data.enabled = object.optBoolean(StringDecoder.decode(""), false);
        JSONObject listener = object.optJSONObject(StringDecoder.decode(""));
        if (listener != null) {
            data.listener = new ConfigParser().parseConfig(listener.toString());
        }
        JSONObject creative = object.optJSONObject(StringDecoder.decode(""));
        if (data.timeout == null || data.listener == null || creative == null) {
            throw new WrappedException(ErrorCode.ERROR_PARSE_FORMAT_UNCONFORMITY);
        }
        data.config = parseCreative(creative);
        if (data.config.timeout == 4) {
            // a video ad's creative is its VAST document
            data.config.geo = new VideoAdParser(adUnitId, new AdPrefs(AdsBridge.getContext()), data.listener).parse(data.config.content);
        }
        return data;
    }

    private AdConfig5 parseCreative(JSONObject object) throws JSONException {
        AdConfig5 config = new AdConfig5();
        config.id = object.optString(StringDecoder.decode(""));
        config.appKey = object.optString(StringDecoder.decode(""));
        config.name = object.optString(StringDecoder.decode(""));
        config.title = object.optString(StringDecoder.decode(""));
        config.content = object.optString(StringDecoder.decode(""));
        config.iconUrl = object.optString(StringDecoder.decode(""));
        config.imageUrl = object.optString(StringDecoder.decode(""));
        config.tag = object.optString(StringDecoder.decode(""));
        config.url = object.optString(StringDecoder.decode(""));
        config.ratio = object.optDouble(StringDecoder.decode(""), 0);
        config.timeout = object.optInt(StringDecoder.decode(""), 0);
        config.width = object.optInt(StringDecoder.decode(""), 0);
        config.clickUrls = strings(object.optJSONArray(StringDecoder.decode("")));
        config.closeUrls = strings(object.optJSONArray(StringDecoder.decode("")));
        config.impressionUrls = strings(object.optJSONArray(StringDecoder.decode("")));
        JSONObject child = object.optJSONObject(StringDecoder.decode(""));
        if (child != null) {
            config.adSpace = new MetaParser().parseMeta(child.toString());
        }
        child = object.optJSONObject(StringDecoder.decode(""));
        if (child != null) {
            config.device = new ConsentParser().parseConsent(child.toString());
        }
        child = object.optJSONObject(StringDecoder.decode(""));
        if (child != null) {
            config.startDate = new ReportParser().parseReport(child.toString());
        }
        child = object.optJSONObject(StringDecoder.decode(""));
        if (child != null) {
            config.endDate = new ReportParser().parseReport(child.toString());
        }
        config.extra = link(object.optJSONObject(StringDecoder.decode("")));
        JSONArray slots = object.optJSONArray(StringDecoder.decode(""));
        if (slots != null) {
            config.slots = new ArrayList<>();
            for (int i = 0; i < slots.length(); i++) {
                config.slots.add(link(slots.optJSONObject(i)));
            }
        }
        return config;
    }

    private static ConfigEntry link(JSONObject object) {
        if (object == null) {
            return null;
        }
        ConfigEntry entry = new ConfigEntry();
        entry.url = object.optString(StringDecoder.decode(""));
        return entry;
    }

    static ArrayList<String> strings(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
