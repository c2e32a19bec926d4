package app.tracking;

public final class SessionEntry extends EventNode {
	
	private TrackingTypes.Kind kind;
	private String title;
	
	public SessionEntry(){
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

	public final String getTitle() {
		return title;
	}

}
