/*
 * Builds diagnostic event records and sends them as flat maps. createEvent stamps a record with a
 * new id, wall-clock and elapsed start times, and the previous start time seen for the same
 * channel argument. completeEvent then fills in duration, item count, item hashes, result code and
 * detail, and calls sendEvent. sendEvent copies every field into a map, adds process info and two
 * FrequencyLimiter checks, and hands the map to ActivityTracker8. The lastSeen map is shared
 * static state across all events.
 */
package app.tracking;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Creates and sends structured diagnostic events. */
public class EventLog {
    /**
     * Last start time per channel, created on first use by swapLastSeen.
     */
    private static ConcurrentHashMap<String, Long> lastSeen;

    public static EventRecord createEvent(String key, int category, int level, String channel, String scope, int priority) {
        EventRecord event = new EventRecord();
        event.uuid = newUuid();
        event.eventKey = key;
        event.level = category;
        event.category = level;
        event.scope = channel;
        event.startTime = System.currentTimeMillis();
        // The previous value is 0 when the channel is empty or has not been seen before.
        event.previousTime = swapLastSeen(channel, event.startTime);
        // The monotonic clock is stored separately so that completeEvent's duration is unaffected
        // by wall-clock changes.
        event.startElapsed = SystemClock.elapsedRealtime();
        event.channel = scope;
        event.priority = priority;
        return event;
    }

    public static void completeEvent(EventRecord event, Object items, int level, String detail) {
        // Does nothing for a null record, so nothing is sent.
        if (event == null) return;
        event.durationMs = SystemClock.elapsedRealtime() - event.startElapsed;
        event.itemCount = countItems(items);
        event.itemHashes = hashItems(items);
        event.resultCode = level;
        event.detail = detail;
        sendEvent(event);
    }

    /**
     * Passes straight to the FrequencyLimiter singleton and builds no record.
     */
    public static void recordLog(int level, String message) {
        FrequencyLimiter.getInstance().record(level, message);
    }


    /**
     * Builds a random UUID string, removes every occurrence of the decoded text, and upper-cases
     * the result.
     */
    public static String newUuid() {
        return UUID.randomUUID().toString().replace(StringDecoder.decode(""), "").toUpperCase();
    }

    /**
     * Derives the count from the shape of the value: a List gives its size, an Integer gives its
     * own value (Integer 5 gives 5), any other non-null object gives 1, and null gives 0.
     */
    @SuppressWarnings("unchecked")
    private static int countItems(Object extra) {
        if (extra instanceof List) {
            List<Object> list = (List<Object>) extra;
            return list != null ? list.size() : 0;
        } else if (extra instanceof Integer) {
            return (Integer) extra;
        }
        return extra != null ? 1 : 0;
    }

    /**
     * Collects hashCode of each list element, or of a single non-null object, formats the list as
     * text such as "[12, 34]", then strips two decoded substrings and every space; null input
     * yields the text of an empty list after the same stripping.
     */
    private static String hashItems(Object extra) {
        List<Integer> hashes = new ArrayList<>();
        if (extra instanceof List) {
            List<?> list = (List<?>) extra;
            if (list != null) {
                for (Object item : list) {
                    hashes.add(item.hashCode());
                }
            }
        } else if (extra != null) {
            hashes.add(extra.hashCode());
        }
        return hashes.toString().replace(StringDecoder.decode(""), "").replace(StringDecoder.decode(""), "").replace(" ", "");
    }

    /**
     * Returns the time stored for this channel and replaces it with currentTime; for example, a
     * first call at 1000 returns 0 and a later call at 1500 returns 1000.
     */
    private static long swapLastSeen(String scope, long currentTime) {
        // Empty channels are never stored, so they always return 0.
        if (TextUtils.isEmpty(scope)) return 0;
        if (lastSeen == null) {
            lastSeen = new ConcurrentHashMap<>();
        }
        long prev = lastSeen.containsKey(scope) ? lastSeen.get(scope) : 0;
        lastSeen.put(scope, currentTime);
        return prev;
    }



    /**
     * Each key comes from StringDecoder; the map mixes the record's fields with values computed at
     * send time.
     */
    private static void sendEvent(EventRecord event) {
        HashMap<String, Object> map = new HashMap<>();

        map.put(StringDecoder.decode(""), event.eventKey);
        map.put(StringDecoder.decode(""), DeviceInfo2.getProcessInfo(ActivityTracker8.processName));
        map.put(StringDecoder.decode(""), event.uuid);
        map.put(StringDecoder.decode(""), event.itemHashes);
        map.put(StringDecoder.decode(""), event.level);

        map.put(StringDecoder.decode(""), event.channel);
        map.put(StringDecoder.decode(""), event.category);
        map.put(StringDecoder.decode(""), event.scope);
        map.put(StringDecoder.decode(""), event.priority);
        map.put(StringDecoder.decode(""), event.startTime);

        map.put(StringDecoder.decode(""), event.previousTime);
        map.put(StringDecoder.decode(""), event.itemCount);
        map.put(StringDecoder.decode(""), event.durationMs);
        map.put(StringDecoder.decode(""), event.resultCode);
        map.put(StringDecoder.decode(""), event.detail);

        // The limiter results are computed at send time from the stored category and scope.
        map.put(StringDecoder.decode(""), FrequencyLimiter.getInstance().checkCode(event.category));
        map.put(StringDecoder.decode(""), FrequencyLimiter.getInstance().checkName(event.scope));

        ActivityTracker8.getInstance().sendEvent(StringDecoder.decode(""), map);
    }
}
