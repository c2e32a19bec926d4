/*
 * Writes a tracking event to the debug log and, once TrackerConfig is initialized, reports it
 * through the session provider. Before reporting, two common parameters are added to a copy of the
 * data map.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Map;

public class EventLogger2 {

    public static void log(String event, Map<String, String> data) {
        logWithTag( event,  data, "");
    }

    public static void logWithTag(String event, Map<String, String> data, String groupKey) {
        // The debug log line is written on every call. The report is sent only after
        // initialization, so events logged earlier are never reported.
        DebugLog.error(StringDecoder.decode("") + groupKey, event + " " + data);
        if (TrackerConfig.isInitialized()) {
            SessionProvider provider = TrackerConfig.getProvider();
            provider.reportEvent(StringDecoder.decode(""), event, withCommonParams(data));
        }
    }


    /**
     * A null map stays null. Otherwise the entries are copied into a new HashMap, so adding the
     * common keys never changes the caller's map.
     */
    private static Map<String, String> withCommonParams(Map<String, String> data) {
        if (data == null) return null;
        Map<String, String> map = new HashMap<String, String>(data);
        map.put(StringDecoder.decode(""),ConfigHolder3.defaultKey);
        map.put(StringDecoder.decode(""),TrackerConfig.getInstance().getAppKey());
        return map;
    }
}
