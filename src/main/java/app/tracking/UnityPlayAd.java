package app.tracking;

import android.app.Activity;
import android.content.Intent;

import com.gardavio.android.armada.impl.unity.UntTriggerActivity;

/**
 * A Unity Ads placement's ready ad: showing it opens the screen that plays it; its start, clicks and close come
 * through {@link UnityAdsManager}.
 */
public class UnityPlayAd extends ConditionalAdapter {

    @Override
    public boolean isReady() {
        Activity activity = ActivityProvider.INSTANCE.getCurrentActivity();
        if (activity == null) {
            return false;
        }
        UnityAdsManager.Companion.getInstance().setShowing(this);
        Intent intent = new Intent(activity, UntTriggerActivity.class);
        intent.putExtra(UntTriggerActivity.companion.getExtraKey(), getPlacement());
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
