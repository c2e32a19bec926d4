/*
 * Immutable value object for one tracked event, built from category, action, screen, referrer,
 * target, timestamp, duration and free-form extra text. toMap flattens it into string key/value
 * pairs for reporting, mixing in the global TrackerConfig referrer, while equals, hashCode and
 * toString cover all nine fields. A second constructor takes a defaults bitmask and fills in
 * TrackingTypes.EVENT as the category when the mask asks for it.
 */
package app.tracking;

import java.util.Map;

public final class EventRecord4 {
    private final String label;
    private final TrackingTypes category;
    private final TrackingTypes.TrackingAction action;
    private final String screen;
    private final String referrer;
    private final String target;
    private final long timestamp;
    private final String extra;
    private final long duration;
    /**
     * category and target must be non-null and are checked before any field is set; every other
     * reference argument may be null.
     */
    public EventRecord4(String label, TrackingTypes category, TrackingTypes.TrackingAction action, String screen, String referrer, String target, long timestamp, String extra, long duration) {
        super();
        Checks.checkNotNullParameter(category, StringDecoder.decode(""));
        Checks.checkNotNullParameter(target, StringDecoder.decode(""));
        this.label = label;
        this.category = category;
        this.action = action;
        this.screen = screen;
        this.referrer = referrer;
        this.target = target;
        this.timestamp = timestamp;
        this.extra = extra;
        this.duration = duration;
    }
    /**
     * Only the bit of value 2 in defaultsMask is read: when set, TrackingTypes.EVENT replaces
     * eventCategory, e.g. mask 3 gives EVENT and mask 1 keeps the passed category;
     * constructorMarker is ignored.
     */
    public EventRecord4(String label, TrackingTypes eventCategory, TrackingTypes.TrackingAction action, String screen, String source, String target, long timestamp, String extra, long duration, int defaultsMask, ConstructorMarker constructorMarker) {
        this(label, (defaultsMask & 2) != 0 ? TrackingTypes.EVENT : eventCategory, action, screen, source, target, timestamp, extra, duration);
    }
    /**
     * Builds nine pairs in a fixed order and hands them to JsonUtilsKt.toMap; timestamp and
     * duration become decimal strings via String.valueOf, and the screen field is not among the
     * entries.
     */
    public final Map<String, String> toMap() {
        Pair2[] array = new Pair2[9];
        array[0] = Pairs.of(StringDecoder.decode(""), this.label);
        array[1] = Pairs.of(StringDecoder.decode(""), this.category.name());
        final String actionKey = StringDecoder.decode("");
        final TrackingTypes.TrackingAction action = this.action;
        String value;
        // A null action still gets its key, paired with a null value.
        if (action != null) {
            value = action.getType();
        }
        else {
            value = null;
        }
        array[2] = Pairs.of(actionKey, value);
        final String referrerKey = StringDecoder.decode("");
        // Slot 3 reads the referrer from the shared TrackerConfig instance at call time rather
        // than from this record, so two equal records can map differently if the config changes in
        // between.
        final TrackerConfig instance = TrackerConfig.getInstance();
        Checks.checkNotNull(instance, StringDecoder.decode(""));
        array[3] = Pairs.of(referrerKey, instance.getReferrer());
        array[4] = Pairs.of(StringDecoder.decode(""), String.valueOf(this.timestamp));
        array[5] = Pairs.of(StringDecoder.decode(""), this.referrer);
        array[6] = Pairs.of(StringDecoder.decode(""), this.target);
        array[7] = Pairs.of(StringDecoder.decode(""), String.valueOf(this.duration));
        array[8] = Pairs.of(StringDecoder.decode(""), this.extra);
        return JsonUtilsKt.toMap(array);
    }
    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof EventRecord4) {
                final EventRecord4 eventRecord4 = (EventRecord4)o;
                // Objects match only when every one of the nine fields matches: references through
                // Checks.areEqual, timestamp and duration by value.
                if (Checks.areEqual(this.label, eventRecord4.label) && Checks.areEqual(this.category, eventRecord4.category) && Checks.areEqual(this.action, eventRecord4.action) && Checks.areEqual(this.screen, eventRecord4.screen) && Checks.areEqual(this.referrer, eventRecord4.referrer) && Checks.areEqual(this.target, eventRecord4.target) && this.timestamp == eventRecord4.timestamp && Checks.areEqual(this.extra, eventRecord4.extra) && this.duration == eventRecord4.duration) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // Folds fields in declaration order as h = h * 31 + fieldHash, with null fields counting
        // as 0, consistent with equals using the same nine fields.
        final String label = this.label;
        int extraHash = 0;
        int labelHash;
        if (label != null) {
            labelHash = label.hashCode();
        }
        else {
            labelHash = 0;
        }
        final int afterLabel = labelHash * 31;
        final TrackingTypes category = this.category;
        int categoryHash;
        if (category != null) {
            categoryHash = category.hashCode();
        }
        else {
            categoryHash = 0;
        }
        final int afterCategory = (afterLabel + categoryHash) * 31;
        final TrackingTypes.TrackingAction action = this.action;
        int actionHash;
        if (action != null) {
            actionHash = action.hashCode();
        }
        else {
            actionHash = 0;
        }
        final int afterAction = (afterCategory + actionHash) * 31;
        final String screen = this.screen;
        int screenHash;
        if (screen != null) {
            screenHash = screen.hashCode();
        }
        else {
            screenHash = 0;
        }
        final int afterScreen = (afterAction + screenHash) * 31;
        final String referrer = this.referrer;
        int referrerHash;
        if (referrer != null) {
            referrerHash = referrer.hashCode();
        }
        else {
            referrerHash = 0;
        }
        final int afterReferrer = (afterScreen + referrerHash) * 31;
        final String target = this.target;
        int targetHash;
        if (target != null) {
            targetHash = target.hashCode();
        }
        else {
            targetHash = 0;
        }
        final long timestamp = this.timestamp;
        // A long is folded to int by xoring its high and low halves, e.g. timestamp 0x100000002
        // gives 0x100000003, which casts to 3.
        final int afterTimestamp = ((afterReferrer + targetHash) * 31 + (int)(timestamp ^ timestamp >>> 32)) * 31;
        final String extra = this.extra;
        if (extra != null) {
            extraHash = extra.hashCode();
        }
        final int afterExtra = (afterTimestamp + extraHash) * 31;
        final long duration = this.duration;
        return afterExtra + (int)(duration ^ duration >>> 32);
    }
    @Override
    public String toString() {
        // Interleaves decoded separator strings with all nine field values; null fields print as
        // "null".
        return StringDecoder.decode("") + this.label + StringDecoder.decode("") + this.category + StringDecoder.decode("") + this.action + StringDecoder.decode("") + this.screen + StringDecoder.decode("") + this.referrer + StringDecoder.decode("") + this.target + StringDecoder.decode("") + this.timestamp + StringDecoder.decode("") + this.extra + StringDecoder.decode("") + this.duration + StringDecoder.decode("");
    }
}
