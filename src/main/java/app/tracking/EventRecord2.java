/*
 * An immutable record of one tracking event that can turn itself into a string parameter map for
 * reporting. It can be built directly or through the shared BUILDER, which fills most values from
 * TrackerConfig, IdGenerator and the current session. equals and hashCode cover the eight
 * constructor values. source is always EVENT, so leaving it out of both does not change equality.
 */
package app.tracking;

import app.tracking.TrackingTypes.TrackingAction;

import java.util.Map;

public final class EventRecord2 {

    private String sessionId;

    private TrackingAction action;

    private String pageName;

    private String pageTarget;

    private long startTime;

    private long endTime;

    private String referrer;

    private String extra;

    private TrackingTypes source;


    /**
     * A single shared Builder, created through the public marker constructor with a null marker.
     */
    public static final Builder BUILDER = new Builder(null);

    public EventRecord2(String sessionId, TrackingAction action, String pageName, String pageTarget, long startTime, long endTime, String referrer, String extra) {
        // pageName and referrer are checked as parameters. The other string values may be null.
        Checks.checkParameter(pageName, StringDecoder.decode(""));
        Checks.checkParameter(referrer, StringDecoder.decode(""));

        this.sessionId = sessionId;
        this.action = action;
        this.pageName = pageName;
        this.pageTarget = pageTarget;
        this.startTime = startTime;
        this.endTime = endTime;
        this.referrer = referrer;
        this.extra = extra;
        this.source = TrackingTypes.EVENT;
    }

    public final Map<String, String> toParams() {


        // The entries are built in a fixed order and then converted to a map. A null action
        // becomes a null value rather than a failure.
        final Pair2[] params = new Pair2[]{
                PairUtils.pair(StringDecoder.decode(""), sessionId),
                PairUtils.pair(StringDecoder.decode(""), source.name()),
                PairUtils.pair(StringDecoder.decode(""), action != null ? action.getType() : null),
                PairUtils.pair(StringDecoder.decode(""), pageName),
                PairUtils.pair(StringDecoder.decode(""), TrackerConfig.getInstance().getReferrer()),
                PairUtils.pair(StringDecoder.decode(""), String.valueOf(startTime)),
                PairUtils.pair(StringDecoder.decode(""), String.valueOf(endTime)),
                PairUtils.pair(StringDecoder.decode(""), referrer),
                PairUtils.pair(StringDecoder.decode(""), extra)
        };
        return JsonUtilsKt.toMap(params);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof EventRecord2) {
            EventRecord2 it = (EventRecord2) other;
            // Any mismatch among the four reference fields rejects equality early. The long and
            // trailing fields are compared only after that.
            if (!Checks.areEqual(sessionId, it.sessionId) || !Checks.areEqual(action, it.action) || !Checks.areEqual(pageName, it.pageName) || !Checks.areEqual(pageTarget, it.pageTarget)) return false;
            if ((startTime == it.startTime) && (endTime == it.endTime) && Checks.areEqual(referrer, it.referrer) && Checks.areEqual(extra, it.extra)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        String sessionId = this.sessionId;
        // Standard 31-multiplier chaining. A null field adds 0, so records that differ only by
        // null versus an empty hash can collide.
        int result = (sessionId != null ? sessionId.hashCode() : 0) * 31;
        TrackingAction action = this.action;
        result = (result + (action != null ? action.hashCode() : 0)) * 31;
        String pageName = this.pageName;
        result = (result + (pageName != null ? pageName.hashCode() : 0)) * 31;
        String pageTarget = this.pageTarget;
        result = (result + (pageTarget != null ? pageTarget.hashCode() : 0)) * 31;

        // Each long is folded to an int by XOR-ing its high and low 32-bit halves before it is
        // mixed in.
        result = (((((result + (int)(this.startTime ^ this.startTime >>> 32)) * 31 + (int)(this.endTime ^ this.endTime >>> 32)) * 31 + (
                this.referrer != null ? this.referrer.hashCode() : 0)) * 31));
        String extra = this.extra;
        return result + (extra != null ? extra.hashCode() : 0);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.sessionId + StringDecoder.decode("")

                + this.action + StringDecoder.decode("") + this.pageName
                + StringDecoder.decode("") + this.pageTarget + StringDecoder.decode("") + this.startTime
                + StringDecoder.decode("") + this.endTime + StringDecoder.decode("")
                + this.referrer + StringDecoder.decode("") + this.extra + StringDecoder.decode("");
    }

    public static final class Builder {

        private Builder() {
        }

        public Builder(ConstructorMarker marker) {
            this();
        }

        /**
         * Only the action and extra come from the caller. A new id, the launch type name, the
         * referrer, a sequence id, the current wall-clock millis and the session id fill the other
         * slots, in that order.
         */
        public final EventRecord2 build(TrackingAction action, String extra) {
            String sessionId = IdGenerator.newId();

            String pageName = TrackerConfig.getInstance().getLaunchType().name();
            String pageTarget = TrackerConfig.getInstance().getReferrer();
            long startTime = IdGenerator.nextId();
            long endTime = System.currentTimeMillis();
            String referrer = DurationTrackerImpl.Companion.getSessionId();
            return new EventRecord2(sessionId, action, pageName, pageTarget, startTime, endTime, referrer, extra);
        }

    }
}
