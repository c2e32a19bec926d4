/*
 * Timed ad task whose ad source is the AdConstants.unt constant and whose loading only dispatches
 * a new UnityPlayAd event.
 */
package app.tracking;

public final class AdLoadTask extends AbstractTimedAd {

    public AdLoadTask(int id, String posId) {
        super(id, posId);
    }

    @Override
    public AdSource getAdType() {
        return AdConstants.unt;
    }

    @Override
    public void loadAd() {
        dispatchEvent(new UnityPlayAd());
    }
}
