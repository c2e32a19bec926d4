/*
 * Stores JSON events per event type: save one, load all of a type as a JSONArray, or delete all of
 * a type.
 */
package app.tracking;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ReportCache {
    void saveEvent(String eventType, JSONObject event);

    JSONArray loadEvents(String eventType);

    void deleteEvents(String eventType);
}
