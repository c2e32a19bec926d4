/*
 * Callback receiving a screen name with its string parameter map.
 */
package app.tracking;

import java.util.Map;

public interface PayloadListener {
    void onPayload(String screenName, Map<String, String> params);
}
