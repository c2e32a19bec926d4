/*
 * Immutable holder of ten descriptive fields for an event. Its toString joins the fields with
 * decoded separators and caches the result on the first call. Every field is final, so the cached
 * text never goes stale. A null field appears as "null".
 */
package app.tracking;

final class EventDetails {
    /**
     * Filled lazily without synchronization. Concurrent first calls may each build the text, but
     * they produce equal strings.
     */
    private String cachedString;

    public final String name;
    public final String category;
    public final String label;
    /**
     * A boxed Boolean, so it can be null, and it then prints as "null".
     */
    public final Boolean enabled;
    public final String description;

    public final String source;
    public final String eventType;

    public final String action;
    public final String customName;
    /**
     * Held as plain text, unlike the map of extras on AdCallbacks.
     */
    public final String extras;

    public EventDetails(String name,
                        String category,
                        String label,
                        Boolean enabled,
                        String description,

                        String source,
                        String eventType,

                        String action,
                        String customName,
                        String extras) {
        this.name = name;
        this.category = category;
        this.label = label;
        this.enabled = enabled;
        this.description = description;

        this.source = source;
        this.eventType = eventType;

        this.action = action;
        this.customName = customName;
        this.extras = extras;
    }

    @Override
    public String toString() {
        if (cachedString == null) {
            cachedString = StringDecoder.decode("")
                    + name + StringDecoder.decode("")
                    + category + StringDecoder.decode("")
                    + label + StringDecoder.decode("")
                    + enabled + StringDecoder.decode("")
                    + description + StringDecoder.decode("")
                    + source + StringDecoder.decode("")
                    + eventType + StringDecoder.decode("")
                    + action + StringDecoder.decode("")
                    + customName + StringDecoder.decode("")
                    + extras;
        }
        return cachedString;
    }
}
