/*
 * Immutable record of one tracking event: tag, source, kind, launch stage, label, detail, start
 * and end times, screen, message and extra text. toParams flattens it into the string map the
 * logger takes and adds the referrer from TrackerConfig. equals, hashCode and toString cover all
 * eleven fields.
 */
package app.tracking;

import java.util.Map;

public final class TrackingEvent2 {
    private final String detail;
    private final long endTime;
    private final String extra;
    private final TrackingTypes.TrackingKey kind;
    private final String label;
    private final String message;
    private final String screen;
    private final TrackingTypes source;
    private final LaunchType stage;
    private final long startTime;
    private final String tag;

    /**
     * Source, launch stage and screen are checked for null first; every other reference argument
     * may be null.
     */
    public TrackingEvent2(String str, TrackingTypes trackingTypes, TrackingTypes.TrackingKey trackingKey, LaunchType launchType, String str2, String str3, long j, long j2, String str4, String str5, String str6) {
        Checks.checkParameter(trackingTypes, StringDecoder.decode(""));
        Checks.checkParameter(launchType, StringDecoder.decode(""));
        Checks.checkParameter(str4, StringDecoder.decode(""));
        this.tag = str;
        this.source = trackingTypes;
        this.kind = trackingKey;
        this.stage = launchType;
        this.label = str2;
        this.detail = str3;
        this.startTime = j;
        this.endTime = j2;
        this.screen = str4;
        this.message = str5;
        this.extra = str6;
    }

    /**
     * Only the 2 bit of the mask is read: when it is set, the passed source is replaced with
     * TrackingTypes.AD. Example: mask 2 gives AD even for a null source, mask 0 keeps the
     * argument, and the marker is ignored.
     */
    public TrackingEvent2(String str, TrackingTypes trackingTypes, TrackingTypes.TrackingKey trackingKey, LaunchType launchType, String str2, String str3, long j, long j2, String str4, String str5, String str6, int i, ConstructorMarker marker) {
        this(str, (i & 2) != 0 ? TrackingTypes.AD : trackingTypes, trackingKey, launchType, str2, str3, j, j2, str4, str5, str6);
    }

    /**
     * Requires a TrackerConfig instance. Times become decimal strings, and a null kind gives a
     * null value. The referrer is read from the config on each call rather than stored, and the
     * label field is not included.
     */
    public final Map<String, String> toParams() {
        TrackerConfig instance = TrackerConfig.getInstance();
        Checks.checkNotNull(instance, StringDecoder.decode(""));
        return JsonUtilsKt.mapOf(PairFactory.of(StringDecoder.decode(""), this.tag), PairFactory.of(StringDecoder.decode(""), this.source.name()), PairFactory.of(StringDecoder.decode(""), this.kind != null ? this.kind.getType() : null), PairFactory.of(StringDecoder.decode(""), this.stage.name()), PairFactory.of(StringDecoder.decode(""), instance.getReferrer()), PairFactory.of(StringDecoder.decode(""), this.detail), PairFactory.of(StringDecoder.decode(""), String.valueOf(this.startTime)), PairFactory.of(StringDecoder.decode(""), this.screen), PairFactory.of(StringDecoder.decode(""), String.valueOf(this.endTime)), PairFactory.of(StringDecoder.decode(""), this.message), PairFactory.of(StringDecoder.decode(""), this.extra));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TrackingEvent2) {
            TrackingEvent2 trackingEvent2 = (TrackingEvent2) obj;
            // Label counts here, so two events that give equal maps from toParams can still be
            // unequal.
            return Checks.areEqual((Object) this.tag, (Object) trackingEvent2.tag) && Checks.areEqual(this.source, trackingEvent2.source) && Checks.areEqual(this.kind, trackingEvent2.kind) && Checks.areEqual(this.stage, trackingEvent2.stage) && Checks.areEqual((Object) this.label, (Object) trackingEvent2.label) && Checks.areEqual((Object) this.detail, (Object) trackingEvent2.detail) && this.startTime == trackingEvent2.startTime && this.endTime == trackingEvent2.endTime && Checks.areEqual((Object) this.screen, (Object) trackingEvent2.screen) && Checks.areEqual((Object) this.message, (Object) trackingEvent2.message) && Checks.areEqual((Object) this.extra, (Object) trackingEvent2.extra);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier hash over the same eleven fields, with each null field counting as 0.
        int result = (this.tag != null ? this.tag.hashCode() : 0) * 31;
        result = (result + (this.source != null ? this.source.hashCode() : 0)) * 31;
        result = (result + (this.kind != null ? this.kind.hashCode() : 0)) * 31;
        result = (result + (this.stage != null ? this.stage.hashCode() : 0)) * 31;
        result = (result + (this.label != null ? this.label.hashCode() : 0)) * 31;
        result = (result + (this.detail != null ? this.detail.hashCode() : 0)) * 31;
        long j = this.startTime;
        long j2 = this.endTime;
        // Each long time is folded to an int by XOR of its upper and lower 32 bits, as
        // Long.hashCode does; for example, 2^32 + 5 folds to 1 XOR 5 = 4.
        result = (((result + ((int) (j ^ (j >>> 32)))) * 31) + ((int) (j2 ^ (j2 >>> 32)))) * 31;
        result = (result + (this.screen != null ? this.screen.hashCode() : 0)) * 31;
        result = (result + (this.message != null ? this.message.hashCode() : 0)) * 31;
        return result + (this.extra != null ? this.extra.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Concatenates every field between labels, with null fields shown as "null".
        return StringDecoder.decode("") + this.tag + StringDecoder.decode("") + this.source + StringDecoder.decode("") + this.kind + StringDecoder.decode("") + this.stage + StringDecoder.decode("") + this.label + StringDecoder.decode("") + this.detail + StringDecoder.decode("") + this.startTime + StringDecoder.decode("") + this.endTime + StringDecoder.decode("") + this.screen + StringDecoder.decode("") + this.message + StringDecoder.decode("") + this.extra + StringDecoder.decode("");
    }
}
