/*
 * Event node for an action on a page, holding a title, URL and tracking key; PageStack logs such
 * nodes as action events.
 */
package app.tracking;

public final class PageEntry extends EventNode {
    private String title;

    private String url;

    private TrackingTypes.TrackingKey type;

    /**
     * New entries default to TrackingTypes.AD and take their timestamp from the session provider's
     * getTimeout value. The constructor fails through Checks.checkNotNull when TrackerConfig has
     * no provider.
     */
    public PageEntry() {
        setType(TrackingTypes.AD);
        SessionProvider provider = TrackerConfig.getProvider();
        Checks.checkNotNull(provider, StringDecoder.decode(""));
        setTimestamp(provider.getTimeout());
    }

    public final TrackingTypes.TrackingKey getType() {
        return this.type;
    }

    public final void setType(TrackingTypes.TrackingKey trackingKey) {
        this.type = trackingKey;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setUrl(String str) {
        this.url = str;
    }

    public final String getUrl() {
        return this.url;
    }
}
