package app.tracking;

/** The notification ad sources. */
public enum NotificationAdType implements AdSource {
    cms_notification(AdEventType.cms) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new NotificationAdAdapter(type, unitId);
        }
    };

    private boolean blocked;
    private final AdEventType platform;

    NotificationAdType(AdEventType platform) {
        this.platform = platform;
    }

    /** Stops this source from loading for the rest of the run. */
    public void block() {
        blocked = true;
    }

    @Override
    public boolean canWork() {
        return !blocked;
    }

    @Override
    public String getTypeName() {
        return name();
    }

    @Override
    public AdPlatform getPlatform() {
        return platform;
    }

    @Override
    public int getSourceType() {
        return ordinal();
    }

    @Override
    public boolean supportMultiFloor() {
        return false;
    }

    @Override
    public boolean needPlacement() {
        return false;
    }
}
