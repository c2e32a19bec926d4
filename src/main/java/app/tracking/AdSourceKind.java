package app.tracking;

/** The pop-up (interstitial) ad sources, one per network that serves them. */
public enum AdSourceKind implements AdSource {
    fb(AdEventType.fb) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new InterstitialAdAdapter(type, unitId);
        }
    },
    INTERSTITIAL(AdEventType.am) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new InterstitialAdapter(type, unitId);
        }
    },
    mp(AdEventType.mp) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new MoPubInterstitialAd(type, unitId);
        }
    },
    unt(AdEventType.unt) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new FallbackAd(type, unitId);
        }
    },
    cms(AdEventType.cms) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new RewardedLoadAdapter(type, unitId);
        }
    },
    alv(AdEventType.alv) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new AppLovinLoadAdapter(type, unitId);
        }
    };

    private boolean blocked;
    private final AdEventType platform;

    AdSourceKind(AdEventType platform) {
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
