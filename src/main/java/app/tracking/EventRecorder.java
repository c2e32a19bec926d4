package app.tracking;

import android.os.SystemClock;

import java.util.UUID;

/** Records each network request of a session: what was asked for, and how and when it ended. */
public final class EventRecorder {
    private EventRecorder() {
    }

    public static EventRecord createEvent(String version, int slot, int providerId, String unitId, String typeName, int count) {
        EventRecord record = new EventRecord();
        record.uuid = UUID.randomUUID().toString();
        record.eventKey = typeName;
        record.channel = unitId;
        record.scope = version;
        record.category = providerId;
        record.priority = slot;
        record.itemCount = count;
        record.startTime = System.currentTimeMillis();
        record.startElapsed = SystemClock.elapsedRealtime();
        return record;
    }

    public static void completeEvent(EventRecord record, Integer count, int code, String message) {
        if (record != null) {
            record.itemCount = count != null ? count : 0;
            record.resultCode = code;
            record.detail = message;
            record.durationMs = SystemClock.elapsedRealtime() - record.startElapsed;
        }
    }

    public static void recordLog(int providerId, String unitId) {
        if (AdManager2.traceEnabled) {
            AppLogger.instance.info(providerId + " " + unitId);
        }
    }
}
