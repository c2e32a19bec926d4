/*
 * Timed ad for the unt source whose deferred loadAd() dispatches a new UnityRewardedAd event;
 * pending handling and the provider id come from AbstractTimedAd.
 */
package app.tracking;

public final class FallbackAd extends AbstractTimedAd {
    @Override
    public AdSource getAdType() {
        return (AdSource) AdSourceKind.unt;
    }

    @Override
    public void loadAd() {
        dispatchEvent(new UnityRewardedAd());
    }
    /**
     * 构造函数
     * @param adType 广告类型标识符
     * @param unitId 广告单元ID，用于唯一标识广告位
     */
    public FallbackAd(int adType, String unitId) {
        super(adType, unitId);
        Checks.checkNotNull(unitId,StringDecoder.decode(""));

    }
}
