/*
 * Interface pairing a timestamped put of a JSON summary with a get.
 */
package app.tracking;

import org.json.JSONObject;

public interface JsonCache {
    JSONObject get();
    void put(long timestamp, JSONObject summary);
}
