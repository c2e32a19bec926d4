/*
 * Holds one tracking record with timing, size, count and network details, all set once in the
 * constructor. toMap flattens the record into sixteen string pairs and adds the TrackerConfig
 * referrer at call time. equals and hashCode cover all sixteen stored fields, so two records built
 * from identical arguments are interchangeable as map keys or set members.
 */
package app.tracking;

import java.util.Map;

import java.util.Objects;

public final class TrackingRecord {
	
	private String appKey;
	/**
	 * Top-level category, written to the map through name().
	 */
	private TrackingTypes type;
	/**
	 * Finer-grained kind, written to the map through its getType() value rather than its name.
	 */
	private TrackingTypes.TrackingType trackingType;
	private LaunchType level;
	private String source;
	private String message;
	private long startTime;
	private long endTime;
	private String detail;
	/**
	 * duration, size and count are plain longs with no range check. Negative values pass through
	 * unchanged, so -1 is sent as "-1".
	 */
	private long duration;
	private long size;
	private long count;
	private String networkType;
	private String carrier;
	private String region;
	private String appVersion;

	public TrackingRecord(String appKey, TrackingTypes type, TrackingTypes.TrackingType trackingType, LaunchType level, String source, String message, long startTime, long endTime, String detail, long duration, long size, long count, String networkType, String carrier, String region, String appVersion) {

		// These five fields are required and are checked before any assignment. toMap dereferences
		// type, trackingType and level directly, so their presence is what keeps it from throwing.
		// appKey, source, message, carrier, region and appVersion may be null.
		Checks.checkParameterNotNull(type, StringDecoder.decode(""));
		Checks.checkParameterNotNull(trackingType, StringDecoder.decode(""));
		Checks.checkParameterNotNull(level, StringDecoder.decode(""));
		Checks.checkParameterNotNull(detail, StringDecoder.decode(""));
		Checks.checkParameterNotNull(networkType, StringDecoder.decode(""));

		this.appKey = appKey;
		this.type = type;
		this.trackingType = trackingType;
		this.level = level;
		this.source = source;
		this.message = message;
		this.startTime = startTime;
		this.endTime = endTime;
		this.detail = detail;
		this.duration = duration;
		this.size = size;
		this.count = count;
		this.networkType = networkType;
		this.carrier = carrier;
		this.region = region;
		this.appVersion = appVersion;


	}

	public final String getMessage() {

		return message;
	}

	public final Map<String, String> toMap() {

		// Requires the TrackerConfig singleton. The referrer is read fresh on each call and is not
		// part of the record's own state.
		final TrackerConfig config = TrackerConfig.getInstance();
		Checks.checkNotNull(config, StringDecoder.decode(""));

		// Sixteen pairs; source is stored but not included. The longs become decimal strings, so a
		// duration of 1500 becomes "1500", while nullable string fields map to null values.
		return JsonUtilsKt.toMap(new Pair2[] {
				                                     PairUtils.pair(StringDecoder.decode(""), appKey),
				                                     PairUtils.pair(StringDecoder.decode(""), type.name()),
				                                     PairUtils.pair(StringDecoder.decode(""), trackingType.getType()),
				                                     PairUtils.pair(StringDecoder.decode(""), level.name()),
				                                     PairUtils.pair(StringDecoder.decode(""), config.getReferrer()),
				                                     PairUtils.pair(StringDecoder.decode(""), message),
				                                     PairUtils.pair(StringDecoder.decode(""), String.valueOf(startTime)),
				                                     PairUtils.pair(StringDecoder.decode(""), String.valueOf(endTime)),
				                                     PairUtils.pair(StringDecoder.decode(""), detail),
				                                     PairUtils.pair(StringDecoder.decode(""), String.valueOf(duration)),
				                                     PairUtils.pair(StringDecoder.decode(""), String.valueOf(size)),
				                                     PairUtils.pair(StringDecoder.decode(""), String.valueOf(count)),
				                                     PairUtils.pair(StringDecoder.decode(""), networkType),
				                                     PairUtils.pair(StringDecoder.decode(""), carrier),
				                                     PairUtils.pair(StringDecoder.decode(""), region),
				                                     PairUtils.pair(StringDecoder.decode(""), appVersion)
		                                     });
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof TrackingRecord)) return false;
		TrackingRecord that = (TrackingRecord) o;
		// Compares all sixteen fields. Primitive longs use ==, and objects use Objects.equals so
		// that null matches null.
		return Objects.equals(appKey, that.appKey) &&
		       Objects.equals(type, that.type) &&
		       Objects.equals(trackingType, that.trackingType) &&
		       Objects.equals(level, that.level) &&
		       Objects.equals(source, that.source) &&
		       Objects.equals(message, that.message) &&
		       startTime == that.startTime &&
		       endTime == that.endTime &&
		       Objects.equals(detail, that.detail) &&
		       duration == that.duration &&
		       size == that.size &&
		       count == that.count &&
		       Objects.equals(networkType, that.networkType) &&
		       Objects.equals(carrier, that.carrier) &&
		       Objects.equals(region, that.region) &&
		       Objects.equals(appVersion, that.appVersion);
	}

	@Override
	public int hashCode() {
		// Combines fields in the same order as equals with multiplier 31. Null fields contribute
		// 0, which keeps this consistent with equals.
		int result = appKey != null ? appKey.hashCode() : 0;
		result = 31 * result + (type != null ? type.hashCode() : 0);
		result = 31 * result + (trackingType != null ? trackingType.hashCode() : 0);
		result = 31 * result + (level != null ? level.hashCode() : 0);
		result = 31 * result + (source != null ? source.hashCode() : 0);
		result = 31 * result + (message != null ? message.hashCode() : 0);
		result = 31 * result + (int) (startTime ^ (startTime >>> 32));
		result = 31 * result + (int) (endTime ^ (endTime >>> 32));
		result = 31 * result + (detail != null ? detail.hashCode() : 0);
		// Folds each long by XORing its halves. For example, duration (2L << 32) | 3 contributes 2
		// ^ 3 = 1 before the multiply.
		result = 31 * result + (int) (duration ^ (duration >>> 32));
		result = 31 * result + (int) (size ^ (size >>> 32));
		result = 31 * result + (int) (count ^ (count >>> 32));
		result = 31 * result + (networkType != null ? networkType.hashCode() : 0);
		result = 31 * result + (carrier != null ? carrier.hashCode() : 0);
		result = 31 * result + (region != null ? region.hashCode() : 0);
		result = 31 * result + (appVersion != null ? appVersion.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Joins the decoded labels with every field value, including source. Null fields print as
		// "null".
		return StringDecoder.decode("") + appKey + StringDecoder.decode("") + type + StringDecoder.decode("") + trackingType + StringDecoder.decode("") + level + StringDecoder.decode("") + source + StringDecoder.decode("") + message + StringDecoder.decode("") + startTime + StringDecoder.decode("") + endTime + StringDecoder.decode("") + detail + StringDecoder.decode("") + duration + StringDecoder.decode("") + size + StringDecoder.decode("") + count + StringDecoder.decode("") + networkType + StringDecoder.decode("") + carrier + StringDecoder.decode("") + region + StringDecoder.decode("") + appVersion + StringDecoder.decode("");
	}
}
