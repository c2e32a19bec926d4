/*
 * Mutable holder for one diagnostic event: EventLog.createEvent fills the identity and start
 * fields, completeEvent fills the result fields, and toString prints them all with decoded labels.
 */
package app.tracking;

import java.util.HashMap;

/** In-memory representation of a log event before serialization. */
public class EventRecord {
    public String uuid;
    public String eventKey;
    public String channel;
    public String scope;
    /**
     * Text list of element hash codes, as built by EventLog.hashItems.
     */
    public String itemHashes;
    public String detail;
    /**
     * Created in the constructor, so it is never null on a new record; createEvent and
     * completeEvent leave it empty.
     */
    public HashMap<Integer,Object> extras;
    public int level;
    public int itemCount;
    public int resultCode;
    public int category;
    public int priority;
    /**
     * Start time of the preceding event on the same channel, or 0 when there was none.
     */
    public long previousTime;
    public long startTime;
    /**
     * Elapsed-realtime clock at creation; durationMs is measured from this, not from startTime.
     */
    public long startElapsed;
    public long durationMs;


    public EventRecord() {
        extras = new HashMap<>();
    }

    /**
     * Quoted fields are wrapped in single quotes; extras is printed with HashMap's own format.
     */
    @Override
    public String toString() {
        return StringDecoder.decode("") + uuid + '\'' +
                StringDecoder.decode("") + eventKey + '\'' +
                StringDecoder.decode("") + level +
                StringDecoder.decode("") + category +
                StringDecoder.decode("") + scope + '\'' +
                StringDecoder.decode("") + startTime +
                StringDecoder.decode("") + previousTime +
                StringDecoder.decode("") + startElapsed +
                StringDecoder.decode("") + channel + '\'' +
                StringDecoder.decode("") + priority +
                StringDecoder.decode("") + durationMs +
                StringDecoder.decode("") + itemCount +
                StringDecoder.decode("") + resultCode +
                StringDecoder.decode("") + detail + '\'' +
                StringDecoder.decode("") + itemHashes + '\'' +
                StringDecoder.decode("") + extras +
                '}';
    }
}
