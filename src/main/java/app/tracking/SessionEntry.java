/*
 * Session node on EventNode with an action kind and a title. The constructor requires a configured
 * SessionProvider and stamps the node with its getTimeout value.
 */
package app.tracking;

public final class SessionEntry extends EventNode {
	
	private TrackingTypes.TrackingAction kind;
	private String title;
	
	public SessionEntry(){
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

	public final String getTitle() {
		return title;
	}

}
