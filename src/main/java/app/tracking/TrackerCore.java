package app.tracking;

import android.content.Context;

/** Shows whatever ad a slot holds ready: rewarded, then pop-up. */
final class TrackerCore {
    public final void show(int source) {
        Context context = AdManager2.appContext;
        AdSdkAdapter rewarded = AdManager2.getInstance().getRewardAd(source);
        if (rewarded != null && context != null) {
            rewarded.show(context);
            return;
        }
        AdView2 popup = AdManager2.getInstance().getBannerView(source);
        if (popup != null) {
            popup.showAd();
        }
    }
}
