/*
 * Vungle ad for the vg source whose play() dispatches a VunglePlayAd event carrying this item and
 * its ad unit id.
 */
package app.tracking;

public final class SimpleAdItem extends VungleAdBase {
    @Override
    public AdSource getAdType() {
        return (AdSource) AdConstants.vg;
    }

    @Override
    public void play() {
        dispatchEvent(new VunglePlayAd(this, getAdUnitId()));
    }
    /**
     * 构造函数
     * @param adProvider 广告提供商
     * @param adUnitId 广告单位ID
     */
    public SimpleAdItem(int adProvider, String adUnitId) {
        super(adProvider, adUnitId);
        Checks.checkNotNull(adUnitId,StringDecoder.decode(""));

    }
}
