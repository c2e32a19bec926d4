/*
 * Keeps per-resource, per-action counts as one JSON object stored as a single preference string
 * under COUNTERS_FILE_KEY. incrementCounter reads the whole object, bumps one counter and writes
 * everything back inside the class-wide lock, so concurrent increments from this class are
 * serialized. clearCounters deletes the stored string.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdCounterStore {
    private static final Object lock;
    static {
        lock = new Object();
    }

    /**
     * Stored text that fails to parse yields an empty object, so a corrupt value reads as no
     * counts.
     */
    public static JSONObject loadCounters(Context context) {
        synchronized (lock) {
            try {
                String json = PreferenceStore5
                        .getValue(SettingKey.COUNTERS_FILE_KEY, StringDecoder.decode("GU4="), context);
                return new JSONObject(json);
            } catch (JSONException e) {
            }
            return new JSONObject();
        }
    }
    /**
     * Returns the whole document, not the entry, after making sure an object exists under
     * resourcePath.
     */
    private static JSONObject getOrCreateEntry(String resourcePath, Context context) {
        JSONObject json = loadCounters(context);
        if(json == null) json = new JSONObject();
        if (!json.has(resourcePath)) {
            try {
                json.put(resourcePath, new JSONObject());
            } catch (JSONException e) {
            }
        }
        return json;
    }

    /**
     * A null or empty path is ignored. The path is normalised with AdUtils.toBaseUri, so variants
     * mapping to the same base share counts. For example, an action 3 with no prior count reads 0
     * and is stored as 1 under key "3".
     */
    static void incrementCounter(int action, String resourcePath, Context context) {
        if (TextUtils.isEmpty(resourcePath)) {
            return;
        }
        synchronized (lock) {
            resourcePath = AdUtils.toBaseUri(resourcePath);
            JSONObject fileInfo = getOrCreateEntry(resourcePath, context);
            String actionStr = Integer.toString(action);
            JSONObject fileAdCounter = fileInfo.optJSONObject(resourcePath);
            int count = fileAdCounter.optInt(actionStr);
            count += 1;
            try {
                fileAdCounter.put(actionStr, count);
            } catch (JSONException e) {
            }
            try {
                fileInfo.put(resourcePath, fileAdCounter);
            } catch (JSONException e) {
            }
            saveCounters(fileInfo, context);
        }
    }

    public static void clearCounters(Context context) {
        synchronized (lock) {
            PreferenceStore5.removeValue(SettingKey.COUNTERS_FILE_KEY, context);
        }
    }

    /**
     * Callers hold the lock, so the read-modify-write in incrementCounter is not interleaved with
     * another increment.
     */
    private static void saveCounters(JSONObject counters, Context sdf) {
        PreferenceStore5.putValue(SettingKey.COUNTERS_FILE_KEY, counters.toString(), sdf);
    }
}
