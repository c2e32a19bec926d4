/*
 * Turns a JSON object into a map from integer keys to the JSON text of their non-empty array
 * values. Any JSON, number-format or null error clears the map, reports the reason through the
 * event tracker and returns an empty map.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责将 JSON 配置解析成键值对的解析器。
 */
public final class ConfigParser3 {
    public static final ConfigParser3 instance = new ConfigParser3();
    private static final String tag = ConfigParser3.class.getSimpleName();

    private ConfigParser3() {
    }

    /**
     * Example: {"7":[1,2],"9":[],"x":1} gives {7="[1,2]"}. "9" is skipped as an empty array, and
     * "x" is skipped before parseInt because its value is not an array. A non-numeric key holding
     * a non-empty array throws NumberFormatException and fails the whole parse.
     */
    public final HashMap<Integer, String> parseToMap(String raw) {
        Checks.checkParam(raw, StringDecoder.get(""));
        HashMap map = new HashMap();
        if (TextUtils.isEmpty(raw)) {
            return map;
        }
        String reason;
        try {
            JSONObject json = new JSONObject(raw);
            Iterator iterator = json.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (!TextUtils.isEmpty(key)) {
                    JSONArray array = json.optJSONArray(key);
                    if (array != null && array.length() > 0) {
                        map.put(Integer.parseInt(key), array.toString());
                    }
                }
            }
            if (AdManager2.traceEnabled) {
                AppLogger.instance.infoWithTag(tag, StringDecoder.get("") + map);
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            reason = StringDecoder.get("");
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
            reason = StringDecoder.get("");
        } catch (NullPointerException e3) {
            e3.printStackTrace();
            reason = StringDecoder.get("");
        }

        // Entries added before the exception are discarded, so callers get either a complete map
        // or an empty one.
        map.clear();
        HashMap params = new HashMap();
        params.put(StringDecoder.get(""), reason);
        EventTracker2 eventLogger2 = AdManager2.eventLogger;
        if (eventLogger2 != null) {
            eventLogger2.track(StringDecoder.get(""), params);
        }

        return map;
    }
}
