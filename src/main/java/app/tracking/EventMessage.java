package app.tracking;

public final class EventMessage extends EventNode {
	
	private TrackingTypes.Kind kind;
	private String name;
	private String description;
	private String payload;
	
	public EventMessage(){
		setEventType(TrackingTypes.EVENT);
		final TrackerProvider provider = TrackerConfig.getProvider();
		Checks.checkNotNull(provider, StringDecoder.decode(""));
		setType(provider.getTimeout());
	}

	public final TrackingTypes.Kind getType() {
		return kind;
	}

	public final void setType(TrackingTypes.Kind kind) {
		this.kind = kind;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setPayload(String payload) {
		this.payload = payload;
	}

	public final String getPayload() {
		return payload;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

}
