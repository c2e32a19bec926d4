/*
 * Receives one event as a key and its JSON payload.
 */
package app.tracking;

import org.json.JSONObject;

public interface UploadCallback {
    void onEvent(String key, JSONObject json);
}
