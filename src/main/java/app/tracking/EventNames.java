package app.tracking;

/** The install referrer event's name, in two parts (hidden). */
public final class EventNames {
    public static final EventNames INSTANCE = new EventNames();

    private EventNames() {
    }

    public final String getPrefix() {
        return StringDecoder.decode("");
    }

    public final String getSuffix() {
        return StringDecoder.decode("");
    }
}
