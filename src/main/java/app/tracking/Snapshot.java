/*
 * Mutable record of tracking values: identifiers, flags, timestamps, counters and lists of times.
 * fromRaw fills only the identity and timing fields from an EventRecord, and toString concatenates
 * most fields for logging.
 */
package app.tracking;

import java.util.ArrayList;

public class Snapshot {
    public int sequence;
    public int sourceId;
    public String label;
    public String url;

    public int level;
    public boolean enabled;
    public boolean locked;
    public boolean dirty;
    public boolean pinned;
    public boolean visible;
    public boolean ready;

    public long startTime;
    public long endTime;
    public long duration;
    public long firstSeen;
    public long lastSeen;
    public long expiresAt;
    public long createdAt;
    public long updatedAt;

    public int retryCount;
    public long total;
    public long pageCount;
    public long maxHits;
    public long minHits;
    public long avgInterval;
    public int errorCode;
    public int statusCode;
    public int batchSize;
    public int queueDepth;
    public int priority;
    public int version;

    public String checksum;

    public String note;

    /**
     * The lists start empty rather than null, so toString prints them as [] on a fresh instance.
     */
    public ArrayList<Long> startTimes = new ArrayList<>();
    public ArrayList<Long> endTimes = new ArrayList<>();
    public ArrayList<Long> history = new ArrayList<>();

    @Override
    public String toString() {
        // Label, url, checksum and note are followed by a closing quote; a null one prints as null
        // followed by a quote.
        return StringDecoder.decode("") + sequence +
                StringDecoder.decode("") + sourceId +
                StringDecoder.decode("") + label + "'" +
                StringDecoder.decode("") + url + "'" +
                StringDecoder.decode("") + level +
                StringDecoder.decode("") + startTime +
                StringDecoder.decode("") + endTime +
                StringDecoder.decode("") + checksum + "'" +
                StringDecoder.decode("") + duration +
                StringDecoder.decode("") + startTimes +
                StringDecoder.decode("") + endTimes +
                StringDecoder.decode("") + firstSeen +
                StringDecoder.decode("") + lastSeen +
                StringDecoder.decode("") + maxHits +
                StringDecoder.decode("") + minHits +
                StringDecoder.decode("") + avgInterval +
                StringDecoder.decode("") + retryCount +
                StringDecoder.decode("") + errorCode +
                StringDecoder.decode("") + statusCode +
                StringDecoder.decode("") + batchSize +
                StringDecoder.decode("") + queueDepth +
                StringDecoder.decode("") + priority +
                StringDecoder.decode("") + enabled +
                StringDecoder.decode("") + expiresAt +
                StringDecoder.decode("") + createdAt +
                StringDecoder.decode("") + updatedAt +
                StringDecoder.decode("") + total +
                StringDecoder.decode("") + pageCount +
                StringDecoder.decode("") + history +
                StringDecoder.decode("") + version +
                StringDecoder.decode("") + dirty +
                StringDecoder.decode("") + pinned +
                StringDecoder.decode("") + locked +
                StringDecoder.decode("") + visible +
                StringDecoder.decode("") + ready +
                StringDecoder.decode("") + note + "'}";
    }

    /**
     * Copies seven values from an EventRecord and leaves every other field at its default. A null
     * input gives an empty Snapshot rather than null.
     */
    public static Snapshot fromRaw(EventRecord raw) {
        if (raw == null) return new Snapshot();
        Snapshot p = new Snapshot();
        p.sourceId = raw.category;
        p.label = raw.scope;
        p.url = raw.uuid;
        p.startTime = raw.startTime;
        // endTime is filled from the record's startElapsed value, not from an end time.
        p.endTime = raw.startElapsed;
        p.checksum = raw.channel;
        p.duration = raw.durationMs;
        return p;
    }
}
