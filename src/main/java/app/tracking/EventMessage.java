/*
 * Holds one tracking event on top of EventNode: an action kind, a name, a description and a
 * payload. The constructor marks the node as an event and stamps it with the getTimeout value of
 * the configured SessionProvider, which must therefore exist before construction.
 */
package app.tracking;

public final class EventMessage extends EventNode {
	
	private TrackingTypes.TrackingAction kind;
	private String name;
	private String description;
	private String payload;
	
	public EventMessage(){
		setType(TrackingTypes.EVENT);
		final SessionProvider provider = TrackerConfig.getProvider();
		Checks.checkNotNull(provider, StringDecoder.decode(""));
		setTimestamp(provider.getTimeout());
	}

	public final TrackingTypes.TrackingAction getType() {
		return kind;
	}

	public final void setType(TrackingTypes.TrackingAction kind) {
		this.kind = kind;
	}

	public final String getName2() {
		return name;
	}

	public final void setName2(String name) {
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

	/**
	 * Returns the description field set through setDescription.
	 */
	public final String getExtra() {
		return description;
	}

}
