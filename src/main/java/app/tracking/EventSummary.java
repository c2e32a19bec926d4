/*
 * Holds one event summary whose fields are set only in the constructor, with eventType fixed to
 * EVENT. toMap flattens the summary into string pairs and adds the referrer read from the
 * TrackerConfig singleton at call time. equals, hashCode and toString cover the stored fields.
 */
package app.tracking;

import java.util.Map;

import java.util.Objects;

public final class EventSummary {
	
	private String appKey;
	private TrackingTypes.TrackingAction kind;
	private LaunchType level;
	private String source;
	private String message;
	private long startTime;
	private long endTime;
	private String detail;
	private String networkType;
	private String carrier;
	private String region;
	/**
	 * Always EVENT and never a constructor argument. It is left out of equals and hashCode, since
	 * it cannot differ between instances.
	 */
	private TrackingTypes eventType;

	public EventSummary(String appKey, TrackingTypes.TrackingAction kind, LaunchType level, String source, String message, long startTime, long endTime, String detail, String networkType, String carrier, String region){

		// level and detail are checked before any field is assigned, so a rejected call leaves no
		// partly filled object. toMap relies on level being present for level.name().
		Checks.checkParameterNotNull(level, StringDecoder.decode(""));
		Checks.checkParameterNotNull(detail, StringDecoder.decode(""));

		this.appKey = appKey;
		this.kind = kind;
		this.level = level;
		this.source = source;
		this.message = message;
		this.startTime = startTime;
		this.endTime = endTime;
		this.detail = detail;
		this.networkType = networkType;
		this.carrier = carrier;
		this.region = region;
		this.eventType = TrackingTypes.EVENT;

	}

	/**
	 * Requires a TrackerConfig instance. The referrer comes from that config rather than from this
	 * object, so two equal summaries can produce different maps if the config changes between
	 * calls.
	 */
	public final Map<String, String> toMap() {

		final TrackerConfig config = TrackerConfig.getInstance();
		Checks.checkNotNull(config, StringDecoder.decode(""));

		// Twelve pairs; source is stored but not included. A null kind yields a null value under
		// its key rather than an exception, and the timestamps become decimal strings.
		return JsonUtilsKt.toMap(new Pair2[] {
				                                     PairUtils.pair(StringDecoder.decode(""), appKey),
				                                     PairUtils.pair(StringDecoder.decode(""), eventType.name()),
				                                     PairUtils.pair(StringDecoder.decode(""), kind != null ? kind.getType() : null),
				                                     PairUtils.pair(StringDecoder.decode(""), level.name()),
				                                     PairUtils.pair(StringDecoder.decode(""), config.getReferrer()),
				                                     PairUtils.pair(StringDecoder.decode(""), message),
				                                     PairUtils.pair(StringDecoder.decode(""), String.valueOf(startTime)),
				                                     PairUtils.pair(StringDecoder.decode(""), String.valueOf(endTime)),
				                                     PairUtils.pair(StringDecoder.decode(""), detail),
				                                     PairUtils.pair(StringDecoder.decode(""), networkType),
				                                     PairUtils.pair(StringDecoder.decode(""), carrier),
				                                     PairUtils.pair(StringDecoder.decode(""), region)
		                                     });
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof EventSummary)) return false;
		EventSummary that = (EventSummary) o;
		// Compares every stored field except the constant eventType. The long timestamps are
		// compared with == and the rest null-tolerantly through Objects.equals.
		return Objects.equals(appKey, that.appKey) &&
		       Objects.equals(kind, that.kind) &&
		       Objects.equals(level, that.level) &&
		       Objects.equals(source, that.source) &&
		       Objects.equals(message, that.message) &&
		       startTime == that.startTime &&
		       endTime == that.endTime &&
		       Objects.equals(detail, that.detail) &&
		       Objects.equals(networkType, that.networkType) &&
		       Objects.equals(carrier, that.carrier) &&
		       Objects.equals(region, that.region);
	}

	@Override
	public int hashCode() {
		int result = appKey != null ? appKey.hashCode() : 0;
		result = 31 * result + (kind != null ? kind.hashCode() : 0);
		result = 31 * result + (level != null ? level.hashCode() : 0);
		result = 31 * result + (source != null ? source.hashCode() : 0);
		result = 31 * result + (message != null ? message.hashCode() : 0);
		// Folds the long into an int by XORing its high and low halves. For example, startTime (1L
		// << 32) | 5 folds to 1 ^ 5 = 4.
		result = 31 * result + (int) (startTime ^ (startTime >>> 32));
		result = 31 * result + (int) (endTime ^ (endTime >>> 32));
		result = 31 * result + (detail != null ? detail.hashCode() : 0);
		result = 31 * result + (networkType != null ? networkType.hashCode() : 0);
		result = 31 * result + (carrier != null ? carrier.hashCode() : 0);
		result = 31 * result + (region != null ? region.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Joins the decoded labels with the field values. Null fields print as "null".
		return StringDecoder.decode("") + appKey + StringDecoder.decode("") + kind + StringDecoder.decode("") + level + StringDecoder.decode("") + source + StringDecoder.decode("") + message + StringDecoder.decode("") + startTime + StringDecoder.decode("") + endTime + StringDecoder.decode("") + detail + StringDecoder.decode("") + networkType + StringDecoder.decode("") + carrier + StringDecoder.decode("") + region + StringDecoder.decode("");
	}
}
