/*
 * Keeps a timeline of activity lifecycle callbacks and sends the whole timeline as one batch. Each
 * lifecycle method null-checks its activity and passes it to recordEvent. recordEvent builds an
 * ActivityEvent from the activity's class name, its hashCode, an event tag and two time offsets,
 * both measured from values captured when the tracker was constructed. Events build up in one
 * JSONArray for the tracker's lifetime. reportEvents turns that array into text and hands it, in
 * an argument map, to the global event logger.
 */
package app.tracking;

import android.app.Activity;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityTracker {
    public final int getActivityCount() {
        return activityCount;
    }

    public final String getSessionId() {
        // Returns the construction-time Time.now() value as a decimal string, so it matches the
        // numeric sessionId field.
        return String.valueOf(sessionId);
    }

    public final void onActivityCreated(Activity activity) {
        Checks.checkParameter(activity, StringDecoder.decode(""));
        recordEvent(StringDecoder.decode(""), activity);
        // Only creation increments the count, so it counts creations since construction, not
        // activities alive now.
        activityCount++;
    }

    public final void onActivityStarted(Activity activity) {
        Checks.checkParameter(activity, StringDecoder.decode(""));
        recordEvent(StringDecoder.decode(""), activity);
    }

    public final void onActivityResumed(Activity activity) {
        Checks.checkParameter(activity, StringDecoder.decode(""));
        recordEvent(StringDecoder.decode(""), activity);
    }

    public final void onActivityStopped(Activity activity) {
        Checks.checkParameter(activity, StringDecoder.decode(""));
        recordEvent(StringDecoder.decode(""), activity);
    }

    public final void reportEvents() {
        Map<String,Object> args;
        EventTracker2 gp;

        // Returns before building anything when no logger is set. The logger is read again before
        // each call below, so if it is cleared partway through, the later call is skipped.
        if(AdManager2.eventLogger == null) return;
        args = new HashMap<>();
        args.put(StringDecoder.decode(""), sessionId);
        args.put(StringDecoder.decode(""), getSessionId());
        // The array is never cleared, so each report also resends every event from earlier
        // reports.
        String logData = events.toString();
        Checks.checkExpression(logData, StringDecoder.decode(""));
        args.put(StringDecoder.decode(""), logData);
        gp = AdManager2.eventLogger;
        if(gp != null) {
            gp.track(StringDecoder.decode(""), args);
        }
        gp = AdManager2.eventLogger;
        if(gp != null) {
            gp.logDetailedEvent(StringDecoder.decode(""), args);
        }
    }

    private final void recordEvent(String eventType, Activity activity) {
        String className = activity.getClass().getName();
        Checks.checkExpression(className, StringDecoder.decode(""));
        // Tells apart two instances of the same class unless that class overrides hashCode.
        int identityHash = activity.hashCode();
        long sessionMillis = Time.now() - sessionId;
        // For example, if the tracker was built at elapsed time 10000 and the event fires at
        // 12500, uptimeMillis is 2500. elapsedRealtime keeps counting through deep sleep and is
        // not affected by clock changes.
        long uptimeMillis = SystemClock.elapsedRealtime() - startElapsedMillis;
        ActivityEvent event = new ActivityEvent(className, identityHash, eventType, sessionMillis, uptimeMillis);
        try {
            events.put(event.toJson());
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private int activityCount = 0;

    /**
     * Captured once. It serves both as the session id and as the base for every event's
     * sessionMillis.
     */
    private final long sessionId = Time.now();

    private final long startElapsedMillis = SystemClock.elapsedRealtime();

    private final JSONArray events = new JSONArray();

    /**
     * Immutable snapshot of one lifecycle callback. Both string fields are null-checked in the
     * constructor.
     */
    static final class ActivityEvent {
        /**
         * Builds a fresh object with all five fields on every call, so repeated calls do not share
         * state.
         */
        public final JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), this.className);
            json.put(StringDecoder.decode(""), this.identityHash);
            json.put(StringDecoder.decode(""), this.eventType);
            json.put(StringDecoder.decode(""), this.sessionMillis);
            json.put(StringDecoder.decode(""), this.uptimeMillis);
            return json;
        }

        public ActivityEvent(String className, int identityHash, String eventType, long sessionMillis, long uptimeMillis) {
            Checks.checkParameter(className, StringDecoder.decode(""));
            Checks.checkParameter(eventType, StringDecoder.decode(""));
            this.className = className;
            this.identityHash = identityHash;
            this.eventType = eventType;
            this.sessionMillis = sessionMillis;
            this.uptimeMillis = uptimeMillis;
        }

        private final String className;

        private final int identityHash;

        private final String eventType;

        private final long sessionMillis;

        private final long uptimeMillis;
    }
}
