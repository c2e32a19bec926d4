package app.tracking;

/** The embedded (native) ad sources, one per network that serves them. */
public enum MoPubAdType implements AdSource {
    fb(AdEventType.fb) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new NativeAdAdapter(type, unitId);
        }
    },
    instance(AdEventType.am) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new NativeAdProvider(type, unitId);
        }
    },
    flr(AdEventType.flr) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new FlurryAdLoader(type, unitId);
        }
    },
    cms(AdEventType.cms) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new InterstitialLoadAdapter(type, unitId);
        }
    };

    private boolean blocked;
    private final AdEventType platform;

    MoPubAdType(AdEventType platform) {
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
