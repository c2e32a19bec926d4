package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gardavio.android.armada.impl.unity.UntTriggerActivity;

/**
 * A Unity Ads placement's ready rewarded ad: showing it opens the screen that plays it; its start, clicks and close come
 * through {@link UnityAdsManager}.
 */
public class UnityPlayAd extends CallbackAdBase {

    @Override
    public boolean show(Context context) {
        return play(this);
    }

    /** Opens the screen that plays the ad's placement. */
    static boolean play(AdBase ad) {
        Activity activity = ActivityProvider.INSTANCE.getCurrentActivity();
        if (activity == null) {
            return false;
        }
        UnityAdsManager.Companion.getInstance().setShowing(ad);
        Intent intent = new Intent(activity, UntTriggerActivity.class);
        intent.putExtra(UntTriggerActivity.companion.getExtraKey(), ad.getPlacement());
        activity.startActivity(intent);
        return true;
    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode42();
    }

    @Override
    public void load() {
    }
}
