package app.tracking;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** Keeps the slots' on/off statuses in step with the ad server. */
public final class RemoteSyncManager {
    public static final RemoteSyncManager instance = new RemoteSyncManager();
    private static final int STATUS_OFF = 2;
    private static final int STATUS_ON = 3;

    private RemoteSyncManager() {
    }

    /** Stores the statuses the server sent and lists the slots they turned on and off. */
    public void applyResults(JSONArray statuses, Object defaults, List<Integer> turnedOn, List<Integer> turnedOff) {
        SettingsStore store = AdManager2.adConfigProvider;
        if (statuses == null || store == null) {
            return;
        }
        for (int i = 0; i < statuses.length(); i++) {
            JSONObject entry = statuses.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            int id = entry.optInt(StringDecoder.decode(""));
            int status = entry.optInt(StringDecoder.decode(""));
            if (store.getStatus(id) != status) {
                store.setStatus(id, status);
                if (status == STATUS_ON) {
                    turnedOn.add(id);
                } else if (status == STATUS_OFF) {
                    turnedOff.add(id);
                }
            }
        }
    }

    /** Asks the ad server again for the config of every active slot. */
    public void fetchNow() {
        for (Integer id : AdManager2.getInstance().getActiveIds()) {
            AdLoader loader = AdManager2.getInstance().findAd(id);
            if (loader != null) {
                loader.getDispatcher().fetch();
            }
        }
    }
}
