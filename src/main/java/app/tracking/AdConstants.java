package app.tracking;

/** The incentive (rewarded) ad sources, one per network that serves them. */
public enum AdConstants implements AdSource {
    REWARDED_VIDEO(AdEventType.am) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new RewardedVideoAdapter(type, unitId);
        }
    },
    unt(AdEventType.unt) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new AdLoadTask(type, unitId);
        }
    },
    vg(AdEventType.vg) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new SimpleAdItem(type, unitId);
        }
    },
    INCENTIVIZED(AdEventType.alv) {
        @Override
        public AdProvider createLoadImpl(int type, String unitId, AdEventListener adEventListener) {
            return new AppLovinIncentivizedLoader(type, unitId);
        }
    };

    private boolean blocked;
    private final AdEventType platform;

    AdConstants(AdEventType platform) {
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
