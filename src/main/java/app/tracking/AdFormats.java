package app.tracking;

/** The banner (strip) ad sources, one per network that serves banners. */
public enum AdFormats implements AdSource {
    fb(AdEventType.fb) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new FacebookBannerAdapter(type, unitId, adEventListener);
        }
    },
    BANNER(AdEventType.am) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new BannerAd(type, unitId, adEventListener);
        }
    },
    unt(AdEventType.unt) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new ViewEvent(type, unitId);
        }
    },
    irs(AdEventType.irs) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new IronSourceBannerAdapter(type, unitId, adEventListener);
        }
    },
    cms_bn(AdEventType.cms) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new BannerInterstitial(type, unitId);
        }
    },
    cms_vd(AdEventType.cms) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new VideoInterstitial(type, unitId);
        }
    };

    private boolean blocked;
    private final AdEventType platform;

    AdFormats(AdEventType platform) {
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
