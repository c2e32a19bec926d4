package app.tracking;

import android.content.Context;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;

/**
 * A Vungle ad provider: it loads its placement's ad and plays it once loaded.
 */
public abstract class VungleAdBase extends AdProvider {

    public VungleAdBase(int slot, String adUnitId) {
        super(slot, adUnitId);
    }

    /** Hands on the placement's loaded ad. */
    public abstract void play();

    @Override
    public void load(Context context, int count) {
        Checks.checkNotNull(context, StringDecoder.decode(""));
        ConsentManager2.INSTANCE.updateConsent();
        Vungle.loadAd(getAdUnitId(), new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementId) {
                play();
            }

            @Override
            public void onError(String placementId, Throwable error) {
                reportError(error);
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return Vungle.canPlayAd(getAdUnitId());
    }

    @Override
    public long getRefreshInterval() {
        return 0L;
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getProviderId() {
        return 23;
    }
}
