/*
 * Value object for one app session, flattened by toMap into string pairs for reporting alongside
 * the global TrackerConfig referrer. A static sequence field, starting at -1 and shared by every
 * instance, is read and written through the nested SessionFactory, whose create method stamps a
 * new record with the current time, the next persisted id from IdGenerator and the time elapsed
 * since that sequence value. equals, hashCode and toString cover the eight constructor fields.
 */
package app.tracking;

import java.util.Map;

public final class SessionRecord {
    public static final SessionFactory factory = new SessionFactory(null);
    /**
     * Shared by all records and the factory; create reads it but never advances it, so only
     * setSequence changes it.
     */
    private static long sequence = -1L;
    /**
     * Always TrackingTypes.SESSION, fixed in the constructor; leaving it out of equals has no
     * effect because every instance holds the same value.
     */
    private final TrackingTypes type;
    private String deviceId;
    private String key;
    private String appVersion;
    private long index;
    private long startedAt;
    private long previousIndex;
    private long timestamp;
    private long duration;
    /**
     * key and deviceId must be non-null and are checked first; appVersion may be null.
     */
    public SessionRecord(String key, String deviceId, String appVersion, long index, long startedAt, long previousIndex, long timestamp, long duration) {
        super();
        Checks.checkNotNullParameter(key, StringDecoder.decode(""));
        Checks.checkNotNullParameter(deviceId, StringDecoder.decode(""));
        this.key = key;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.index = index;
        this.startedAt = startedAt;
        this.previousIndex = previousIndex;
        this.timestamp = timestamp;
        this.duration = duration;
        this.type = TrackingTypes.SESSION;
    }
    public static final long getSequence() {
        return SessionRecord.sequence;
    }
    public static final void setSequence(final long sequence) {
        SessionRecord.sequence = sequence;
    }
    /**
     * Eight pairs in fixed order; slot 2 takes the referrer from the current TrackerConfig
     * instance, and numeric fields become decimal strings.
     */
    public final Map<String, String> toMap() {
        final Pair2[] array = new Pair2[8];
        array[0] = Pairs.of(StringDecoder.decode(""), this.key);
        array[1] = Pairs.of(StringDecoder.decode(""), this.deviceId);
        final String referrerKey = StringDecoder.decode("");
        final TrackerConfig instance = TrackerConfig.getInstance();
        Checks.checkNotNull(instance, StringDecoder.decode(""));
        array[2] = Pairs.of(referrerKey, instance.getReferrer());
        array[3] = Pairs.of(StringDecoder.decode(""), String.valueOf(this.index));
        array[4] = Pairs.of(StringDecoder.decode(""), String.valueOf(this.startedAt));
        array[5] = Pairs.of(StringDecoder.decode(""), String.valueOf(this.previousIndex));
        array[6] = Pairs.of(StringDecoder.decode(""), String.valueOf(this.timestamp));
        array[7] = Pairs.of(StringDecoder.decode(""), String.valueOf(this.duration));
        return JsonUtilsKt.toMap(array);
    }
    @Override
    public boolean equals(final Object o) {
        // Any mismatch breaks out of the labelled block to return false; reaching the end of the
        // block, including the identical-object case, returns true.
        Label_0099: {
            if (this != o) {
                if (!(o instanceof SessionRecord)) {
                    break Label_0099;
                }
                final SessionRecord sessionRecord = (SessionRecord)o;
                if (!Checks.areEqual(this.key, sessionRecord.key) || !Checks.areEqual(this.deviceId, sessionRecord.deviceId) || !Checks.areEqual(this.appVersion, sessionRecord.appVersion) || this.index != sessionRecord.index || this.startedAt != sessionRecord.startedAt || this.previousIndex != sessionRecord.previousIndex || this.timestamp != sessionRecord.timestamp || this.duration != sessionRecord.duration) {
                    break Label_0099;
                }
            }
            return true;
        }
        return false;
    }
    @Override
    public int hashCode() {
        final String key = this.key;
        // Folds the eight fields in order as h = h * 31 + fieldHash, null strings counting as 0
        // and each long folded as (int)(v ^ v >>> 32), so index 5 contributes 5.
        int appVersionHash = 0;
        int keyHash;
        if (key != null) {
            keyHash = key.hashCode();
        }
        else {
            keyHash = 0;
        }
        final int afterKey = keyHash * 31;
        final String deviceId = this.deviceId;
        int deviceIdHash;
        if (deviceId != null) {
            deviceIdHash = deviceId.hashCode();
        }
        else {
            deviceIdHash = 0;
        }
        final int afterDeviceId = (afterKey + deviceIdHash) * 31;
        final String appVersion = this.appVersion;
        if (appVersion != null) {
            appVersionHash = appVersion.hashCode();
        }
        final long index = this.index;
        final int afterIndex = (afterDeviceId + appVersionHash) * 31 + (int)(index ^ index >>> 32);
        final long startedAt = this.startedAt;
        // afterIndex is multiplied by 31 here because the previous step stopped before the
        // multiply that the other steps include.
        final int afterStartedAt = (afterIndex * 31 + (int)(startedAt ^ startedAt >>> 32)) * 31;
        final long previousIndex = this.previousIndex;
        final int afterPreviousIndex = (afterStartedAt + (int)(previousIndex ^ previousIndex >>> 32)) * 31;
        final long timestamp = this.timestamp;
        final int afterTimestamp = (afterPreviousIndex + (int)(timestamp ^ timestamp >>> 32)) * 31;
        final long duration = this.duration;
        return afterTimestamp + (int)(duration ^ duration >>> 32);
    }
    @Override
    public String toString() {
        return StringDecoder.decode("") + this.key + StringDecoder.decode("") + this.deviceId + StringDecoder.decode("") + this.appVersion + StringDecoder.decode("") + this.index + StringDecoder.decode("") + this.startedAt + StringDecoder.decode("") + this.previousIndex + StringDecoder.decode("") + this.timestamp + StringDecoder.decode("") + this.duration + StringDecoder.decode("");
    }

    /**
     * Reached as SessionRecord.factory; it keeps no state of its own and routes sequence access to
     * the outer static field.
     */
    public static final class SessionFactory {
        private SessionFactory() {
            super();
        }
        /**
         * constructorMarker is ignored; this only delegates to the private constructor.
         */
        public SessionFactory(final ConstructorMarker constructorMarker) {
            this();
        }

        public final long getSequence() {
            return SessionRecord.getSequence();
        }
        public final void setSequence(final long sequence) {
            SessionRecord.setSequence(sequence);
        }
        /**
         * key must be non-null. Example: with sequence 1000 and current time 5000, the record gets
         * startedAt and timestamp 5000, previousIndex 1000 and duration 4000; if sequence was
         * never set it is -1, so duration becomes now + 1.
         */
        public final SessionRecord create(final String key) {
            Checks.checkNotNullParameter(key, StringDecoder.decode(""));
            final long currentTimeMillis = System.currentTimeMillis();

            final long elapsed = currentTimeMillis - this.getSequence();
            final TrackerConfig instance = TrackerConfig.getInstance();
            Checks.checkNotNull(instance, StringDecoder.decode(""));
            final String name = instance.getLaunchType().name();
            final TrackerConfig instance2 = TrackerConfig.getInstance();
            Checks.checkNotNull(instance2, StringDecoder.decode(""));
            // Arguments are positional: the launch type name fills the deviceId slot, the config
            // referrer fills appVersion, and IdGenerator.nextId, which also persists the counter,
            // supplies index.
            final SessionRecord sessionRecord = new SessionRecord(key, name, instance2.getReferrer(), IdGenerator.nextId(), currentTimeMillis, this.getSequence(), currentTimeMillis, elapsed);
            return sessionRecord;
        }
    }
}
