/*
 * Fetches remote per-type limit settings and turns a reply into StatSnapshot objects. refresh
 * throttles and sends the request and hands the reply to ConfigCallback, which calls isResponseOk
 * and parseConfig on this singleton. JSON errors are caught and printed, so the methods return
 * false or a partial map instead of throwing.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigLoader {
    public static final RemoteConfigLoader INSTANCE = new RemoteConfigLoader();

    private RemoteConfigLoader() {
    }

    /**
     * Returns quietly when context or store is null, the network is unavailable, no source name is
     * set, or the config placement has no URL.
     */
    public final void refresh(Context context, SettingsStore store) {
        if (context == null || store == null) {
            return;
        }
        if (!NetworkChecks.isNetworkAvailable(context)) {
            return;
        }
        AdMeta settings = AdManager2.adSettings;
        CharSequence sourceName = settings != null ? settings.getSourceName() : null;
        if (sourceName == null || sourceName.length() == 0) {
            return;
        }
        // Fetch at most once every three hours
        long lastFetch = store.getLastFetchTime();
        // A stored time of 0 means never fetched and always passes; a call two hours after the
        // last fetch is skipped, one four hours after is sent.
        if (lastFetch > 0 && System.currentTimeMillis() - lastFetch < TimeUnit.HOURS.toMillis(3L)) {
            return;
        }
        String url = AdPlacement.PLC_CONF.getUrl();
        if (url == null) {
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        HttpClient2.holder.getInstance().get(url, params, new ConfigCallback(store));
    }

    /**
     * A missing status field defaults to 0 and counts as success; only a nonzero value or
     * unparsable JSON returns false.
     */
    public final boolean isResponseOk(String body) {
        try {
            JSONObject obj = new JSONObject(body);
            return obj.optInt(StringDecoder.decode(""), 0) == 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads a payload string when present and decodes it with PayloadCodec, otherwise a plain
     * nested object; a null decode leaves the map empty, and a missing nested object throws and is
     * caught. Each key becomes a type name, and a value that is not an object throws, ending the
     * loop but keeping entries already added.
     */
    public final Map<String, StatSnapshot> parseConfig(String body) {
        Map<String, StatSnapshot> result = new LinkedHashMap<>();
        try {
            JSONObject root = new JSONObject(body);
            String payload = root.optString(StringDecoder.decode(""));
            JSONObject data = null;
            if (!TextUtils.isEmpty(payload)) {
                String decoded = PayloadCodec.decode(payload);
                if (decoded != null) {
                    data = new JSONObject(decoded);
                }
            } else {
                data = root.getJSONObject(StringDecoder.decode(""));
            }
            if (data != null) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String typeName = keys.next();
                    // One reserved key is skipped instead of parsed.
                    if (!Intrinsics.areEqual((Object) typeName, (Object) StringDecoder.decode(""))) {
                        JSONObject item = data.getJSONObject(typeName);
                        StatSnapshot snapshot = parseItem(item);
                        result.put(typeName, snapshot);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Missing numeric fields become 0, including priority through the optInt default.
     */
    private final StatSnapshot parseItem(JSONObject obj) {
        StatSnapshot snapshot = new StatSnapshot();
        snapshot.setWindowMillis(obj.optLong(StringDecoder.decode(""), 0L));
        snapshot.setMaxCount(obj.optInt(StringDecoder.decode(""), 0));
        snapshot.setStartTime(obj.optLong(StringDecoder.decode(""), 0L));
        snapshot.setCount(obj.optInt(StringDecoder.decode(""), 0));
        snapshot.setPriority(obj.optInt(StringDecoder.decode("")));
        JSONArray array = obj.optJSONArray(StringDecoder.decode(""));
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    String raw = array.getString(i);
                    // Only entries that split into exactly two pieces make a rule; pieces 3 and
                    // 1000 give count 3 and timestamp 1000. A non-numeric piece throws inside the
                    // per-entry try, which skips only that entry.
                    List<String> pieces = TextUtils2.split((CharSequence) raw, new String[]{StringDecoder.decode("")}, false, 0, 6, null);
                    if (pieces.size() == 2) {
                        Integer count = Integer.valueOf(pieces.get(0));
                        Long timestamp = Long.valueOf(pieces.get(1));
                        StatSnapshot.WindowRule rule = new StatSnapshot.WindowRule();
                        rule.setCount(count.intValue());
                        rule.setTimestamp(timestamp.longValue());
                        snapshot.getRules().add(rule);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return snapshot;
    }
}
