/*
 * Keeps pending events in memory as one JSONArray per type: saving appends, creating the array on
 * first use; loading returns that live array, or null if none exists; deleting drops the type
 * entirely.
 */
package app.tracking;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemoryEventCache implements ReportCache {
    private HashMap<String, JSONArray> cache = new HashMap<>();

    @Override
    public void saveEvent(String type, JSONObject event) {
        if (!cache.containsKey(type)) {
           cache.put(type, new JSONArray());
        }
        JSONArray arr = cache.get(type);
        arr.put(event);
    }

    @Override
    public void deleteEvents(String type) {
        cache.remove(type);
    }

    @Override
    public JSONArray loadEvents(String type) {
        return cache.get(type);
    }
}
