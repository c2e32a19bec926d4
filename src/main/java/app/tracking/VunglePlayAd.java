package app.tracking;

import android.content.Context;

import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

/**
 * A loaded Vungle ad: showing it plays the placement and forwards its start, click, reward and end.
 */
public final class VunglePlayAd extends CallbackAdBase {

    private final String placementId;

    public VunglePlayAd(SimpleAdItem item, String placementId) {
        Checks.checkNotNull(item, StringDecoder.decode(""));
        Checks.checkNotNull(placementId, StringDecoder.decode(""));
        this.placementId = placementId;
    }

    @Override
    public boolean show(Context context) {
        if (!Vungle.canPlayAd(placementId)) {
            return false;
        }
        Vungle.playAd(placementId, new PlayAdCallback() {
            @Override
            public void onAdStart(String id) {
                notifyDisplayed();
            }

            @Override
            public void onAdClick(String id) {
                notifyClicked();
            }

            @Override
            public void onAdEnd(String id, boolean completed) {
                notifyEnd(completed);
                notifyHidden();
            }

            @Override
            public void onError(String id, Throwable error) {
                notifyEnd(false);
                notifyHidden();
            }
        });
        return true;
    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode47();
    }

    @Override
    public void load() {
    }
}
