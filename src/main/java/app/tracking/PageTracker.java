/*
 * Records one foreground session's page lifecycle as a JSON array: each start, resume, pause and
 * stop appends an object with the activity name, its hash, a decoded event label and its offsets
 * from the tracker's creation in both wall-clock and elapsed time. flush builds a summary map from
 * the creation time and the serialized array.
 */
package app.tracking;

import android.app.Activity;
import android.os.SystemClock;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PageTracker {

    private static final String TAG = PageTracker.class.getSimpleName();

    private EventHandler2 sink;
    /**
     * Starts at -1, so the first onPageStart leaves it at 0 and it then equals the number of
     * starts minus one.
     */
    private int pageIndex = -1;
    private long createdAt;
    private long startElapsed;
    private JSONArray events;

    PageTracker(EventHandler2 sink) {
        // Both clocks are stamped here so each event stores offsets; e.g. an event 1 500 ms later
        // gets 1 500 in both fields unless the wall clock was changed in between.
        this.createdAt = System.currentTimeMillis();
        this.startElapsed = SystemClock.elapsedRealtime();
        this.events = new JSONArray();
        this.sink = sink;
    }

    void onPageStart(Activity activity) {
        recordEvent(StringCodec.decode(""), activity);
        pageIndex++;
    }

    void onPageResume(Activity activity) {
        recordEvent(StringCodec.decode(""), activity);
    }

    void onPagePause(Activity activity) {
        recordEvent(StringCodec.decode(""), activity);
    }

    void onPageStop(Activity activity) {
        recordEvent(StringCodec.decode(""), activity);
    }

    /**
     * Collects the recorded page events into a map; the map is not sent anywhere.
     */
    void flush() {
        if (sink != null) {
            HashMap<String, Object> props = new HashMap<>();
            props.put(StringCodec.decode(""), createdAt);
            props.put(StringCodec.decode(""), getCreatedAtText());
            props.put(StringCodec.decode(""), this.events.toString());
        }
    }

    String getCreatedAtText() {
        return String.valueOf(createdAt);
    }

    private void recordEvent(String eventType, Activity activity) {
        // The wall-clock offset can jump or go negative if the system clock is changed; the
        // elapsed offset cannot.
        PageTracker.PageEvent event = new PageTracker.PageEvent(activity.getClass().getName(), activity.hashCode(), eventType, System.currentTimeMillis() - createdAt, SystemClock.elapsedRealtime() - startElapsed);
        try {
            JSONObject obj = event.toJson();
            this.events.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static class PageEvent {

        private String activityName;
        private int activityHash;
        private String event;
        private long wallTimeOffset;
        private long elapsedOffset;

        private PageEvent(String activityName, int activityHash, String event, long wallTimeOffset, long elapsedOffset) {
            this.activityName = activityName;
            this.activityHash = activityHash;
            this.event = event;
            this.wallTimeOffset = wallTimeOffset;
            this.elapsedOffset = elapsedOffset;
        }

        private JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();

            json.put(StringCodec.decode(""), this.activityName);
            json.put(StringCodec.decode(""), this.activityHash);
            json.put(StringCodec.decode(""), this.event);
            json.put(StringCodec.decode(""), this.wallTimeOffset);
            json.put(StringCodec.decode(""), this.elapsedOffset);

            return json;
        }
    }
}
